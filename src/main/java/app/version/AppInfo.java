/*
 * Reads the app's version details and build flags. The version code and name come from the package
 * manager for a fixed package name, and two fields of that package's BuildConfig class are read by
 * reflection. Every lookup catches its exception, prints the stack trace and returns a default: 0,
 * "1.0.0", 0 or false. isReleaseHost combines the two reflective reads.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    public final long getVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long versionCode = 0;
        try {
            // The package name is fixed, so an unknown package raises NameNotFoundException, which
            // is caught and leaves 0.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("cc.zenrirex.redplay", 0);
            // getLongVersionCode exists from API 28; older releases read the int versionCode,
            // which is widened to long.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public final String getVersionName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("cc.zenrirex.redplay", 0);
            String versionName = packageInfo.versionName;
            if (versionName == null) {
                return "1.0.0";
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    // Reads the "host" flag from the app's BuildConfig by reflection; 0 when it cannot be read.
    public final int getHostType() {
        int hostType;
        try {
            Class<?> cls = Class.forName("cc.zenrirex.redplay.BuildConfig");
            Field field = cls.getDeclaredField("host");
            // For a static field the object argument to getInt is ignored, so passing the class
            // works as well as null.
            hostType = field.getInt(cls);
        } catch (Exception e) {
            e.printStackTrace();
            hostType = 0;
        }
        return hostType;
    }

    // Host 0 counts as release unless debug logging is on; hosts 1 and 2 are never release.
    public final boolean isReleaseHost() {
        int hostType = getHostType();
        if (hostType == 0) {
            // Example: host 0 with LOG_DEBUG true gives false, and host 0 with LOG_DEBUG false or
            // unreadable gives true.
            return !isDebugLog();
        }
        if (hostType == 1 || hostType == 2) {
            return false;
        }
        // Any other host value, such as 3, counts as release without checking LOG_DEBUG.
        return true;
    }

    public final boolean isDebugLog() {
        boolean logDebug;
        try {
            Class<?> cls = Class.forName("cc.zenrirex.redplay.BuildConfig");
            Field field = cls.getDeclaredField("LOG_DEBUG");
            logDebug = field.getBoolean(cls);
        } catch (Exception e) {
            e.printStackTrace();
            logDebug = false;
        }
        return logDebug;
    }
}
