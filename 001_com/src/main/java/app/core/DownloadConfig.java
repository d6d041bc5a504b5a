package app.core;

/**
 * The store caller's key and secret for the download client (NearmePackageProviderImpl.initDownloadApi). The store
 * issues them to its caller and they are not in the tree: both stay absent, and the client sends no query without
 * them (DownloadCacheManager).
 */
public class DownloadConfig {

    public static String getKey() {
        return null;
    }

    public static String getSecret() {
        return null;
    }
}
