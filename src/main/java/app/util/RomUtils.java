/*
 * Identifies vendor ROMs by reading Android system properties through a spawned getprop process.
 * isFlyme and isMiui each start a new process on every call, via getSystemProperty, which returns
 * the first output line or null after an I/O error.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RomUtils {
    public static final RomUtils INSTANCE = new RomUtils();
    public final boolean isFlyme() {
        String displayId = this.getSystemProperty("ro.build.display.id");
        // The first contains is case-sensitive and the second lowercases the id, so "Flyme 8.0"
        // matches through the second; a null or empty id returns false before either check runs.
        if (!TextUtils.isEmpty(displayId) && (StringsKt.contains(displayId, "flyme", false) || StringsKt.contains(displayId.toLowerCase(), "flyme", false))) {
            return true;
        }

        return false;
    }

    public final boolean isMiui() {
        // A null result from a failed read counts as absent, and so does an empty line.
        return !TextUtils.isEmpty(this.getSystemProperty("ro.miui.ui.version.name"));
    }

    public final String getSystemProperty(String propName) {
        // 为true时表示需在finally中关闭input
        boolean closeInFinally = false;

        BufferedReader input = null;
        Process p = null;

        String result;
        try {
            // The flag stays true only if something other than an IOException escapes, and then
            // finally closes the reader. On success the reader is closed before return; after an
            // IOException, the block after finally closes it.
            closeInFinally = true;
            p = Runtime.getRuntime().exec(Intrinsics.stringPlus("getprop ", propName));
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            Intrinsics.checkNotNullExpressionValue(line, "input.readLine()");
            input.close();
            closeInFinally = false;
            String property = line;
            return property;
        } catch (IOException e) {
            Log.e("RomUtils", Intrinsics.stringPlus("Unable to read sysprop ", propName), (Throwable) e);
            result = null;
            closeInFinally = false;
        } finally {
            if (p != null) {
                // The process is destroyed on every path, including a successful return.
                p.destroy();
            }
            if (closeInFinally) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Log.e("RomUtils", "Exception while closing InputStream", (Throwable) e);
                    }
                }

            }
        }

        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                Log.e("RomUtils", "Exception while closing InputStream", (Throwable) e);
            }
        }

        return result;
    }
}
