// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// only the log level setting.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    private static int logLevel;

    public static int getLogLevel() { return logLevel; }
    public static void setLogLevel(int level) { logLevel = level; }
}
