/*
 * Exposes a Cache2 through getCache() beside the fixed CACHE_NAME constant.
 */
package app.core;

public interface CacheProvider {
    String CACHE_NAME = "download_cache";
    Cache2 getCache();
}
