package app.core;

/**
 * Hands the network engine its caches by type: 0 the HTTP response cache, 1 the offline cache,
 * 2 the store of certificate aliases per host.
 */
public interface CacheListener {

    int TYPE_NETWORK = 0;
    int TYPE_OFFLINE = 1;
    int TYPE_CERTIFICATE = 2;

    KeyValueCache getCache(int type);

    CertAliasCache getCertCache(int type);
}
