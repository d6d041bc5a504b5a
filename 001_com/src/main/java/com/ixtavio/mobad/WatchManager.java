package com.ixtavio.mobad;

/**
 * Receives whether video and resource caching are turned on.
 */
public interface WatchManager {
    /**
     * 监控是不是开启视频缓存
     * @param cacheVideoEnable true/false
     */
    void watchVideoCache(boolean cacheVideoEnable);

    /**
     * 监控是不是开启资源缓存
     *
     * @param cacheEnable true/false
     */
    void watchResourceCache(boolean cacheEnable);
}
