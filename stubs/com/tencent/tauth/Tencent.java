// Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth:qqopensdk, not served by Maven Central): a
// share is handed to the installed QQ app as a plain text share; without QQ the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authority) { return new Tencent(); }

    public static boolean isSupportShareToQQ(Context context) { return isQqInstalled(context); }

    public static boolean isSupportPushToQZone(Context context) { return isQqInstalled(context); }

    /** Share results come back synchronously here, so there is nothing left to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) { return false; }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(activity, params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(activity, params, listener); }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) { share(activity, params, listener); }

    private static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void share(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "summary", "targetUrl"}) {
            String value = params.getString(key);
            if (value != null) text.append(text.length() > 0 ? "\n" : "").append(value);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (RuntimeException e) {
            listener.onError(new UiError(-6, "QQ is not installed", e.toString()));
        }
    }
}
