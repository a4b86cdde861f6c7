// Stand-in for GSYVideoPlayer's ICacheManager (com.shuyu:gsyVideoPlayer, not served by Maven Central).
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public interface ICacheManager {
    void clearCache(Context context, File cacheDir, String url);
}
