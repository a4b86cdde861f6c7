package cn.zenbedex.captchalib.runtime;

import cn.zenbedex.captchalib.runtime.io.CrashReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler delegate;

    public CrashHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        new CrashReporter().reportCrash(throwable);
        Thread.UncaughtExceptionHandler handler = delegate;
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }
}
