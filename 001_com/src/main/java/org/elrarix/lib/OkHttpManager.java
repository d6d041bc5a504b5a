/*
 * Lazily builds and shares three kinds of OkHttp clients. A download client uses a disk cache and
 * the network interceptor CacheForceInterceptor. A read-only cache client falls back to a plain
 * client when the cache is unusable. A common client with a retry interceptor also serves uploads.
 * Both cached clients use one Cache in the app cache directory, sized from CacheConfig and stored
 * in a key-value store so that a size change wipes the old entries. Each client has its own lock,
 * and clearCache empties the cache and drops the cached clients so they are rebuilt on next use.
 */
package org.elrarix.lib;

import android.content.Context;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.play.sdk.utils.KVUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpManager {
    private static final String TAG = "OkHttpManager";
    /**
     * This directory is used by every Cache object here, including the temporary one in
     * cleanOldCache.
     */
    private static final String CACHE_DIR_NAME = "elrarix_http_cache";

    /**
     * The holder defers creating the singleton until getInstance first touches it, and class
     * initialization makes that creation thread-safe.
     */
    public static class Holder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();

        private Holder() {
        }
    }

    public static OkHttpManager getInstance() {
        return Holder.INSTANCE;
    }

    private final Object mDownloadClientLock = new Object();
    private final Object mCommonClientLock = new Object();
    private final Object mReadOnlyClientLock = new Object();
    private final Object mCacheLock = new Object();

    private OkHttpClient mDownloadClient;
    private OkHttpClient mCommonClient;
    private OkHttpClient mReadOnlyClient;

    /**
     * Once created it is kept for the process: initSharedCache returns early while it exists, and
     * clearCache only evicts its entries.
     */
    private Cache mSharedCache;
    private volatile boolean mCacheInitialized = false;

    private OkHttpManager() {
    }

    /**
     * -1 is the default read when no size has been saved, so it marks the first run.
     */
    private boolean isFirstTimeInitialization(int currentCacheSize) {
        return currentCacheSize == -1;
    }

    private int getCurrentCacheSize(Context context) {
        return KVUtil.getInt(context, "game_cache_config_sp", "fixed_cache_size", -1);
    }

    private int initializeCacheSize(Context context, int currentSize) {
        saveCacheSize(context, currentSize);
        XGameLogger.d(TAG, "Initialized cache size: " + currentSize + " bytes");
        return currentSize;
    }

    private boolean isCacheSizeChanged(int currentCacheSize, int size) {
        return currentCacheSize != size;
    }

    private int updateCacheSize(Context context, int currentCacheSize, int size) {
        XGameLogger.d(TAG, "Cache size changed from " + currentCacheSize + " to " + size + " bytes");
        cleanOldCache(context, currentCacheSize);
        saveCacheSize(context, size);
        return size;
    }

    /**
     * Opens a Cache on the shared directory with the previous size only to evict every entry, then
     * closes it. A failure is only logged, and the caller still saves the new size.
     */
    private void cleanOldCache(Context context, int oldSize) {
        try {
            File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
            Cache oldCache = new Cache(cacheDir, oldSize);
            try {
                oldCache.evictAll();
            } finally {
                oldCache.close();
            }
        } catch (IOException e) {
            XGameLogger.e(TAG, "cleanOldCache: ", e);
        }
    }

    private void saveCacheSize(Context context, int size) {
        KVUtil.putInt(context, "game_cache_config_sp", "fixed_cache_size", size);
    }

    /**
     * 获取共享缓存大小，配置变化时清理旧缓存并保存新值
     */
    private int getCacheSize(Context context) {
        int currentCacheSize = getCurrentCacheSize(context);

        // 使用CacheConfig获取缓存大小
        int size = CacheConfig.getCacheSize();

        // E.g. stored -1 and a configured 50 MB: 50 MB is saved and used. Stored 50 MB and a
        // configured 100 MB: the old entries are evicted, then 100 MB is saved and used. Equal
        // values return the stored size.
        if (isFirstTimeInitialization(currentCacheSize)) {
            return initializeCacheSize(context, size);
        } else if (isCacheSizeChanged(currentCacheSize, size)) {
            return updateCacheSize(context, currentCacheSize, size);
        }

        return currentCacheSize;
    }

    /**
     * 初始化共享缓存
     * @param context 上下文
     * @param readOnlyMode 是否为只读模式
     * @return 初始化是否成功
     */
    private boolean initSharedCache(Context context, boolean readOnlyMode) {
        if (context == null) {
            XGameLogger.w(TAG, "Context is null, cannot initialize cache");
            return false;
        }

        synchronized (mCacheLock) {
            // A later call after success returns at once, so the first caller's mode and size
            // decide the cache for every client.
            if (mCacheInitialized && mSharedCache != null) {
                return true;
            }

            try {
                // 根据模式选择缓存大小策略
                int cacheSize = readOnlyMode ? getCurrentCacheSize(context) : getCacheSize(context);

                // A zero or negative size leaves the cache off, and the download client is then
                // built with a null cache.
                if (cacheSize > 0) {
                    File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);

                    if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                        XGameLogger.e(TAG, "Failed to create cache directory: " + cacheDir.getAbsolutePath());
                        return false;
                    }

                    mSharedCache = new Cache(cacheDir, cacheSize);
                    mCacheInitialized = true;
                    XGameLogger.d(TAG, "Successfully initialized shared cache at: " + cacheDir.getAbsolutePath() +
                            ", size: " + cacheSize + ", readOnlyMode: " + readOnlyMode);
                    return true;
                } else {
                    XGameLogger.w(TAG, "Invalid cache size: " + cacheSize + ", readOnlyMode: " + readOnlyMode);
                    return false;
                }
            } catch (Exception e) {
                // Resetting both fields lets a later call try the setup again.
                XGameLogger.e(TAG, "Failed to initialize shared cache", e);
                mCacheInitialized = false;
                mSharedCache = null;
                return false;
            }
        }
    }

    /**
     * 获取上传客户端 - 直接复用普通客户端
     */
    public OkHttpClient getUploadClient() {
        // Uploads get the common client's retry interceptor and timeouts.
        return getCommonClient();
    }

    /**
     * 获取下载客户端 - 启用缓存
     * @param context 用于初始化缓存的上下文
     */
    public OkHttpClient getDownloadClient(Context context) {
        synchronized (mDownloadClientLock) {
            if (mDownloadClient == null) {
                // The config must be loaded before the cache is set up, because getCacheSize reads
                // CacheConfig.getCacheSize.
                CacheConfig.loadCacheConfig(context);
                // 初始化共享缓存
                initSharedCache(context, false);
                // Built after initSharedCache, so mSharedCache is already set when the builder
                // reads it.
                mDownloadClient = createDownloadClient();
            }
            return mDownloadClient;
        }
    }

    /**
     * 获取普通客户端 - 不缓存，仅拦截器
     */
    public OkHttpClient getCommonClient() {
        synchronized (mCommonClientLock) {
            if (mCommonClient == null) {
                mCommonClient = createCommonClient();
            }
            return mCommonClient;
        }
    }

    /**
     * 获取只读缓存下载客户端，缓存不可用时退回普通客户端
     * @param context 用于初始化缓存的上下文
     */
    public OkHttpClient getReadOnlyCacheDownloadClient(Context context) {
        synchronized (mReadOnlyClientLock) {
            if (mReadOnlyClient == null) {
                // 独立于getDownloadClient，直接读取缓存配置
                CacheConfig.loadCacheConfig(context);
                // 初始化共享缓存（只读模式使用已保存的缓存大小）
                boolean cacheInitialized = initSharedCache(context, true);

                // 只有在缓存可用且启用时才创建只读缓存客户端
                if (cacheInitialized && CacheConfig.isCacheEnabled()) {
                    XGameLogger.d(TAG, "Creating read-only cache download client with cache support");
                    // The fallback is also stored in mReadOnlyClient, so a cache that becomes
                    // usable later is only picked up after clearCache clears this field.
                    mReadOnlyClient = createReadOnlyCacheDownloadClient();
                } else {
                    // 缓存不可用或未启用时，使用普通客户端
                    XGameLogger.d(TAG, "Creating read-only download client without cache (cache not available)");
                    mReadOnlyClient = createCommonClient();
                }
            }
            return mReadOnlyClient;
        }
    }

    private OkHttpClient createDownloadClient() {
        // As a network interceptor, CacheForceInterceptor acts on responses fetched from the
        // network, before the cache stores them, and not on cache hits.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheForceInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(mSharedCache);  // 就算cache为null，也会直接跳过

        // 根据监控配置决定是否启用网络探测器
        if (shouldEnableNetworkTimingMonitor()) {
            builder.eventListenerFactory(new NetworkTimingEventListener.Factory());
            XGameLogger.d(TAG, "Network timing monitor enabled for download client");
        }

        return builder.build();
    }


    private OkHttpClient createReadOnlyCacheDownloadClient() {
        // ReadOnlyCacheInterceptor is an application interceptor, so it runs once per call above
        // the cache layer.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 不使用CacheForceInterceptor
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(mSharedCache)
                // 添加只读缓存拦截器，网络响应处理
                .addInterceptor(new ReadOnlyCacheInterceptor());

        // 根据监控配置决定是否启用网络探测器
        if (shouldEnableNetworkTimingMonitor()) {
            builder.eventListenerFactory(new NetworkTimingEventListener.Factory());
            XGameLogger.d(TAG, "Network timing monitor enabled for read-only cache download client");
        }

        return builder.build();
    }

    private OkHttpClient createCommonClient() {
        // This client has no cache. RetryInterceptor sits on top of OkHttp's own
        // retryOnConnectionFailure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true);

        // 根据监控配置决定是否启用网络探测器
        if (shouldEnableNetworkTimingMonitor()) {
            builder.eventListenerFactory(new NetworkTimingEventListener.Factory());
            XGameLogger.d(TAG, "Network timing monitor enabled for common client");
        }

        return builder.build();
    }

    /**
     * 检查是否应该启用网络探测器
     * @return true表示启用，false表示禁用
     */
    private boolean shouldEnableNetworkTimingMonitor() {
        // A missing provider or any Throwable leaves monitoring off. The check runs only when a
        // client is built, so a later toggle reaches only clients created after it.
        try {
            GameMonitorProvider monitorProvider = GameProviderManager.getMonitorProvider();
            if (monitorProvider != null) {
                return monitorProvider.isNetworkTimingMonitorOpen();
            }
        } catch (Throwable e) {
            XGameLogger.e(TAG, "Failed to check network timing monitor status: " + e.getMessage(), e);
        }
        // 默认返回false，不启用探测器
        return false;
    }

    public void clearCache() {
        // Eviction runs under mCacheLock so it cannot overlap initSharedCache.
        synchronized (mCacheLock) {
            if (mSharedCache != null) {
                try {
                    mSharedCache.evictAll();
                    XGameLogger.d(TAG, "Cache cleared successfully");
                } catch (Exception e) {
                    XGameLogger.e(TAG, "Failed to clear cache", e);
                }
            }
        }
        // 重置缓存相关客户端，下次使用时重新创建
        resetCacheRelatedClients();
    }

    /**
     * Takes each client lock in turn and never holds both at once. The common client has no cache
     * and is kept.
     */
    private void resetCacheRelatedClients() {
        synchronized (mDownloadClientLock) {
            mDownloadClient = null;
        }
        synchronized (mReadOnlyClientLock) {
            mReadOnlyClient = null;
        }
        // The emptied shared cache stays open and is reused by the new clients: a second cache on
        // the same directory would clash with it, and closing it would fail calls still writing.
        XGameLogger.d(TAG, "Reset all cache-related clients");
    }

    /**
     * Matches the exact URL string among the cached entries, and the iterator's remove deletes
     * that entry. mSharedCache is read once without the lock, and nothing happens when no cache
     * exists.
     */
    public void removeCache(String url) {
        Cache cache = mSharedCache;
        if (cache != null) {
            try {
                Iterator<String> urls = cache.urls();
                while (urls.hasNext()) {
                    if (urls.next().equals(url)) {
                        urls.remove();
                    }
                }
                XGameLogger.d(TAG, "removeCache: remove cache for " + url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
