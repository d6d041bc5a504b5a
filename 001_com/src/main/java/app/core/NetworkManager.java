/*
 * Configures the networking layer. Builder gathers a context, a CacheManager2 it initialises
 * itself, an optional logger, event listener, serializer and caches, and security or compression
 * toggles. build() fills in any missing caches and then calls the NetworkManager constructor. That
 * constructor pushes the logger, listener and toggles into the NetAppUtil, LogUtility and StatUtil
 * helpers, and copies the cache manager, debug flag and serializer into static fields, so each
 * construction replaces the process-wide values of the one before. It then creates a
 * NetworkEngine, either from a supplied HttpConfigBuilder or from three key-value caches that wrap
 * named memory-file caches.
 */
package app.core;

import android.content.Context;

import com.nearme.cache.Cache;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;
import com.nearme.network.util.StatUtil;

import java.util.Map;

public class NetworkManager {
    public static final String NETWORK_CACHE = "network";
    public static final String OFFLINE_CACHE = "offline";
    public static final String CERTIFICATE_CACHE = "certificate";
    /**
     * These are static and shared by all instances: they hold false or null until a NetworkManager
     * is built from a non-null builder, and the latest construction wins.
     */
    public static boolean debug = false;
    public static Serializer serializer;
    public static CacheManager2 cacheManager;
    /**
     * Stays null when the constructor receives a null builder.
     */
    public NetworkEngine httpConfig;

    /**
     * A null builder is tolerated: no global state is touched and httpConfig is left null.
     */
    public NetworkManager(Builder builder) throws Exception {
        if (builder != null) {
            // Each Boolean is forwarded only when set, so unset toggles keep whatever NetAppUtil
            // already held: secure is the HTTPS check, compress the release flag. Keep-alive has no
            // process-wide switch in NetAppUtil, so it sets none.
            if (builder.enableSecure != null) NetAppUtil.setHttpsCheck(builder.enableSecure);
            if (builder.enableCompress != null) NetAppUtil.setRelease(builder.enableCompress);
            // Unlike the Boolean toggles, the logger and listener are forwarded unconditionally,
            // so a builder that never set them passes null.
            LogUtility.setLogger(builder.logger);
            StatUtil.setListener(builder.eventListener);

            cacheManager = builder.cacheManager;
            debug = builder.debug;
            serializer = builder.serializer;

            // A supplied config builder takes precedence and the three caches are then not used,
            // which is why fillDefaultCaches skips creating them in that case.
            if (builder.httpConfigBuilder != null) {
                httpConfig = new NetworkEngine(builder.context, builder.httpConfigBuilder);
            } else {
                httpConfig = new NetworkEngine(
                        builder.context,
                        builder.networkCache,
                        builder.offlineCache,
                        builder.certificateCache);
            }
        }
    }

    public static CacheManager2 getCacheManager() {
        return cacheManager;
    }

    public static Serializer getSerializer() {
        return serializer;
    }

    public static boolean isDebug() {
        return debug;
    }

    public NetworkEngine getHttpConfig() {
        return httpConfig;
    }

    /**
     * Thin alias for createNetworkCache; the offlineCacheOf and certificateCacheOf aliases below
     * follow the same pattern.
     */
    public static KeyValueCache networkCacheOf(CacheManager2 cacheManager) {
        return createNetworkCache(cacheManager);
    }

    public static KeyValueCache offlineCacheOf(CacheManager2 cacheManager) {
        return createOfflineCache(cacheManager);
    }

    public static KeyValueCache certificateCacheOf(CacheManager2 cacheManager) {
        return createCertificateCache(cacheManager);
    }

    /**
     * Looks up the named memory-file cache once, at creation, and returns an adapter that forwards
     * every get and put to it; the network and offline factories below differ only in the cache
     * name.
     */
    public static KeyValueCache createCertificateCache(CacheManager2 cacheManager) {
        final Cache cache = cacheManager.getMemoryFileCache(CERTIFICATE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return cache.get(key);
            }

            @Override
            public <K, V> void put(K key, V value) {
                cache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int expire) {
                cache.put(key, value, expire);
            }
        };
    }

    public static KeyValueCache createNetworkCache(CacheManager2 cacheManager) {
        final Cache cache = cacheManager.getMemoryFileCache(NETWORK_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return cache.get(key);
            }

            @Override
            public <K, V> void put(K key, V value) {
                cache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int expire) {
                cache.put(key, value, expire);
            }
        };
    }

    public static KeyValueCache createOfflineCache(CacheManager2 cacheManager) {
        final Cache cache = cacheManager.getMemoryFileCache(OFFLINE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return cache.get(key);
            }

            @Override
            public <K, V> void put(K key, V value) {
                cache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int expire) {
                cache.put(key, value, expire);
            }
        };
    }

    public static class Builder {
        public Logger2 logger;
        public EventListener2 eventListener;
        public boolean debug;
        public Serializer serializer;
        public KeyValueCache offlineCache;
        public KeyValueCache networkCache;
        public KeyValueCache certificateCache;
        public NetworkEngine.HttpConfigBuilder httpConfigBuilder;
        /**
         * Null means not set, which lets the constructor tell an untouched toggle apart from an
         * explicit false.
         */
        public Boolean enableSecure = null;
        public Boolean enableCompress = null;
        public Boolean enableKeepAlive = null;
        public Context context;
        public CacheManager2 cacheManager;

        /**
         * Fails fast on a null context, then creates and initialises the CacheManager2 that
         * default caches are drawn from and that the built manager publishes statically.
         */
        public Builder(Context context) throws Exception {
            super();
            if (context == null) {
                throw new Exception("context cannot be null");
            }
            this.context = context;
            cacheManager = new CacheManager2();
            cacheManager.initial(this.context);
        }

        /**
         * Each call builds a new manager, so calling it again re-applies this builder's settings
         * to the shared static state.
         */
        public NetworkManager build() throws Exception {
            return new NetworkManager(fillDefaultCaches());
        }

        public Builder setSecure(boolean isSecure) {
            enableSecure = isSecure;
            return this;
        }

        public Builder setKeepAlive(boolean isKeepAlive) {
            enableKeepAlive = isKeepAlive;
            return this;
        }

        public Builder setCompress(boolean isRelease) {
            enableCompress = isRelease;
            return this;
        }

        /**
         * Example: with no config builder and setCaches(net, null, null), net is kept while the
         * offline and certificate caches are created from cacheManager; if a config builder is
         * set, nothing is filled. Caches already set are never replaced, so repeated calls change
         * nothing.
         */
        public final Builder fillDefaultCaches() {
            if (httpConfigBuilder == null) {
                if (networkCache == null || offlineCache == null || certificateCache == null) {
                    if (networkCache == null) {
                        networkCache = networkCacheOf(cacheManager);
                    }
                    if (offlineCache == null) {
                        offlineCache = offlineCacheOf(cacheManager);
                    }
                    if (certificateCache == null) {
                        certificateCache = certificateCacheOf(cacheManager);
                    }
                }
            }
            return this;
        }

        public Builder setLogger(Logger2 logger) {
            this.logger = logger;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        /**
         * Replaces all three caches together; any passed as null are filled with defaults by
         * build, unless a config builder is set.
         */
        public Builder setCaches(
                KeyValueCache networkCache,
                KeyValueCache offlineCache,
                KeyValueCache certificateCache) {
            this.networkCache = networkCache;
            this.offlineCache = offlineCache;
            this.certificateCache = certificateCache;
            return this;
        }

        public Builder setHttpConfigBuilder(NetworkEngine.HttpConfigBuilder httpConfigBuilder) {
            this.httpConfigBuilder = httpConfigBuilder;
            return this;
        }

        public Builder setSerializer(Serializer serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder setEventListener(EventListener2 eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }

    public interface Logger2 {
        void i(String tag, String msg);

        void i(String tag, String msg, boolean isFlush);

        void d(String tag, String msg);

        void d(String tag, String msg, boolean isFlush);

        void w(String tag, String msg);

        void w(String tag, String msg, boolean isFlush);
    }

    /**
     * deserialize receives the target class and a default value of the same type.
     */
    public interface Serializer {
        <T> byte[] serialize(T data);

        <T> T deserialize(byte[] data, Class<T> clazz, T defaultValue);
    }

    public interface EventListener2 {
        boolean onEvent(String id, String name, long duration, Map<String, String> eventMap);
    }
}
