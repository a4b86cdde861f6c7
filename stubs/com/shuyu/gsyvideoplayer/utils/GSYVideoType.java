// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// the shared show (scale) type and render type of all players.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;
    private static int showType = SCREEN_TYPE_DEFAULT;
    private static int renderType;

    public static int getShowType() { return showType; }
    public static void setShowType(int type) { showType = type; }
    public static int getRenderType() { return renderType; }
    public static void setRenderType(int type) { renderType = type; }
}
