/*
 * Runs tasks on the Android main thread, at once or after a delay, through one shared main-looper
 * Handler, or on a new background thread for each call.
 */
package cn.zenbedex.captchalib.codec;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 / 后台线程执行
 */
public class ThreadHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public static void runInBackground(Runnable task) {
        new Thread(task).start();
    }
}
