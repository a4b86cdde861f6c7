/*
 * Runs process-wide startup setup in its constructor. It installs the crash handler, caches screen
 * metrics, and sets the video player's log level, proxy cache manager, render type and show type.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import cc.zenrirex.core.record.MyCrashHandler;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

public class AppInitializer {

    public AppInitializer(@NonNull Context context) {
        MyCrashHandler.Companion.getInstance().init(context);
        ScreenMetrics.INSTANCE.initScreenMetrics(context);

        // These player settings are static, so they apply to every player created afterward.
        IjkPlayerManager.setLogLevel(8);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        GSYVideoType.setRenderType(0);
        GSYVideoType.setShowType(-4);
    }
}
