/*
 * Gates Android log calls and stack-trace printing behind one static flag, so each method does
 * nothing unless debugEnabled was true when the class loaded. The message-only variants delegate
 * to the tag-based ones with the fixed tag "xx".
 */
package app.util;

import android.util.Log;

import app.version.AppInfo;
import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final boolean debugEnabled;

    public static final void debugTag(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.d(tag, msg);
        }

    }

    /**
     * Uses the fixed tag "xx", so these lines can be filtered only by that tag and not by the
     * caller.
     */
    public static final void errorMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            errorTag("xx", msg);
        }

    }

    public static final void errorTag(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.e(tag, msg);
        }

    }

    public static final void infoMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            infoTag("xx", msg);
        }

    }

    public static final void infoTag(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.i(tag, msg);
        }

    }

    /**
     * Accepts null and prints the trace through printStackTrace to standard error rather than
     * through Log, so the output carries no tag; FileManager uses this for failures it swallows.
     */
    public static final void printException(Exception e) {
        if (debugEnabled && e != null) {
            e.printStackTrace();
        }
    }

    public static final void printThrowable(Throwable tr) {
        if (debugEnabled && tr != null) {
            tr.printStackTrace();
        }

    }

    public static final void warnTag(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.w(tag, msg);
        }

    }

    static {
        // Evaluated once at class load. AppInfo.INSTANCE must be usable before Logger is first
        // touched, and later changes are not seen.
        debugEnabled = !AppInfo.INSTANCE.isReleaseHost();
    }
}
