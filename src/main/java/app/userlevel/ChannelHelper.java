/*
 * Resolves the app's distribution channel and caches it in a static field. getChannel first asks
 * Walle for the channel written into the APK, passing "android" as the default value, and falls
 * back to the UMENG_CHANNEL manifest meta-data read by readManifestChannel only when that result
 * is empty.
 */
package app.userlevel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelHelper {
    /**
     * Cached result of getChannel. It stays null until the first call. An empty value makes every
     * later call read the manifest again.
     */
    public static String channel;
    public static final ChannelHelper INSTANCE = new ChannelHelper();

    public final String readManifestChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            String channelName = null;
            if (packageManager != null) {
                // 128 is PackageManager.GET_META_DATA. Without this flag, applicationInfo.metaData
                // is not filled in and the channel would always come back null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "packageManager.getApplic…ageManager.GET_META_DATA)");
                Bundle metaData = applicationInfo.metaData;
                if (!(metaData == null || metaData.get("UMENG_CHANNEL") == null)) {
                    // String.valueOf is used because a numeric meta-data value arrives as an
                    // Integer rather than a String.
                    channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                }
            }
            return channelName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String getChannel(Context context) {
        // Build flavor check; "_android" never matches the Google flavor.
        if (Intrinsics.areEqual("_android", "_google")) {
            return "google";
        }
        if (channel == null) {
            // Context must be non-null on the first call, or this throws a NullPointerException.
            // Once channel is cached, a null context is only reached through the manifest
            // fallback, which returns null for it.
            Intrinsics.checkNotNull(context);
            channel = WalleChannelReader.getChannel(context, "android");
        }
        // Fall back to the channel declared in the manifest meta-data.
        if (TextUtils.isEmpty(channel)) {
            channel = readManifestChannel(context);
        }
        return channel;
    }
}
