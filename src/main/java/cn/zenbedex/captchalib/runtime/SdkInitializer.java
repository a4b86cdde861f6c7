package cn.zenbedex.captchalib.runtime;

import android.content.Context;

import cn.zenbedex.captchalib.runtime.device.DeviceInfo;
import cn.zenbedex.captchalib.runtime.io.FileUtils;

public class SdkInitializer {
    private static volatile boolean initialized;

    private static void installCrashHandler() {
        Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
    }

    public static void init(Context context, String appId, String key, boolean enabled) {
        if (!initialized) {
            Context appContext = context.getApplicationContext();
            AppContextHolder.setContext(appContext);
            DeviceInfo.initialize(appContext, appId, key);
            FileUtils.ensureCacheDir(appContext);
            installCrashHandler();
            CacheCleaner.cleanFiles(appContext, appId, enabled);
            initialized = true;
        }
    }
}
