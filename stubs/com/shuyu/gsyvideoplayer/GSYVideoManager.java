// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// tracks the one player that is playing, with its play tag and list position.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private WeakReference<GSYVideoView> current = new WeakReference<>(null);
    private String playTag = "";
    private int playPosition = -22;
    private int videoWidth;
    private int videoHeight;
    private ICacheManager cacheManager;

    public static GSYVideoManager instance() { return INSTANCE; }

    public static void onPause() {
        GSYVideoView player = INSTANCE.current.get();
        if (player != null) player.onVideoPause();
    }

    public static void onResume() {
        GSYVideoView player = INSTANCE.current.get();
        if (player != null) player.onVideoResume();
    }

    /**
     * Releases the tracked player directly. The library first calls onCompletion on the current
     * player's listener and then releases the media player.
     */
    public static void releaseAllVideos() { INSTANCE.releaseMediaPlayer(); }

    /** Called by a player when it starts: the player playing before it is released. */
    public void setCurrentPlayer(GSYVideoView player) {
        GSYVideoView old = current.get();
        if (old != null && old != player) old.release();
        videoWidth = 0;
        videoHeight = 0;
        current = new WeakReference<>(player);
        playTag = player.getPlayTag();
        playPosition = player.getPlayPosition();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void releaseMediaPlayer() {
        GSYVideoView player = current.get();
        current = new WeakReference<>(null);
        if (player != null) player.release();
        playTag = "";
        playPosition = -22;
        videoWidth = 0;
        videoHeight = 0;
    }

    public String getPlayTag() { return playTag; }
    public int getPlayPosition() { return playPosition; }
    public int getCurrentVideoWidth() { return videoWidth; }
    public int getCurrentVideoHeight() { return videoHeight; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }

    public ICacheManager getCacheManager() {
        if (cacheManager == null) cacheManager = CacheFactory.getCacheManager();
        return cacheManager;
    }
}
