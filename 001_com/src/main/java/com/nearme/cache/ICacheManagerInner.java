package com.nearme.cache;

/**
 * The cache manager as its owner sees it: it can also shrink or drop its memory caches.
 */
public interface ICacheManagerInner extends ICacheManager {

    void trimMemory(int level);

    void tryRelease();
}
