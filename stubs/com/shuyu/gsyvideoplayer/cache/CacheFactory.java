// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// names the cache manager class the players use.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<? extends ICacheManager> managerClass;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManagerClass) {
        managerClass = cacheManagerClass;
    }

    public static ICacheManager getCacheManager() {
        if (managerClass == null) return null;
        try {
            return managerClass.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
