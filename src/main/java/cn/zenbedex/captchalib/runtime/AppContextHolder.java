package cn.zenbedex.captchalib.runtime;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        if (context == null) {
            context = c;
        }
    }
}
