// Stand-in for AndroidVideoCache's StorageUtils (com.danikula:videocache, not served by Maven Central).
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    /** The "video-cache" folder in the app's external cache folder, or in its own cache folder. */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        return new File(cacheDir != null ? cacheDir : context.getCacheDir(), "video-cache");
    }
}
