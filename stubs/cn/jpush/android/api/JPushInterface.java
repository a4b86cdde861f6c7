// Stand-in for the JPush Android client (cn.jiguang.sdk:jpush, not served by Maven Central): there is no push
// service, so alias calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
