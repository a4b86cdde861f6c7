/*
 * Writes debug log lines tagged with SdkInfo.LIBRARY_PACKAGE_NAME, but only after enableDebug sets
 * the static switch, which no method here turns off again.
 */
package cn.zenbedex.captchalib.codec;

import android.util.Log;

import cn.zenbedex.captchalib.SdkInfo;

/**
 * SDK 日志，openLog 打开后输出
 */
public class Logger {
    private static boolean debug = false;

    public static void enableDebug() {
        debug = true;
    }

    public static void log(String msg) {
        if (debug) {
            // A null message is logged as the text "null".
            Log.d(SdkInfo.LIBRARY_PACKAGE_NAME, String.valueOf(msg));
        }
    }

    public static void logPayload(String payload) {
        log(payload);
    }
}
