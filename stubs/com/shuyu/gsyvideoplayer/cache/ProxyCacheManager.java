// Stand-in for GSYVideoPlayer's ProxyCacheManager (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// clears the video cache folder (all of it; the url is not used).
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.StorageUtils;

import java.io.File;

public class ProxyCacheManager implements ICacheManager {
    @Override
    public void clearCache(Context context, File cacheDir, String url) {
        File dir = cacheDir != null ? cacheDir : StorageUtils.getIndividualCacheDirectory(context);
        delete(dir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
