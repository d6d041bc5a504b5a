package com.nearme.cache;

/**
 * Named caches: one instance per name and kind (memory, file, memory backed by file).
 */
public interface ICacheManager {

    Cache getMemoryCache(String uniqueName);

    Cache getMemoryCache(String uniqueName, int maxCapacity);

    Cache getMemoryCache(String uniqueName, int maxCapacity, boolean syncOnGetAndPut);

    Cache getFileCache(String uniqueName, int maxCapacity);

    Cache getFileCache(String uniqueName, int maxCapacity, boolean asyncPut);

    Cache getFileCache(String uniqueName, int maxCapacity, boolean asyncPut, boolean allowTwice);

    Cache getMemoryFileCache(String uniqueName);

    Cache getMemoryFileCache(String uniqueName, int memMaxCapacity, int fileMaxCapacity);

    Cache getMemoryFileCache(String uniqueName, int memMaxCapacity, int fileMaxCapacity, boolean syncOnGetAndPut);
}
