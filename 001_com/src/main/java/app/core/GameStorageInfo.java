package app.core;

/**
 * The space the quick games take, as GameSdkHelper.getGameStorageInfo measures it: the cache
 * (game packages and cache dir) and the games' own data.
 */
public class GameStorageInfo {

    private final long cacheSize;
    private final long dataSize;

    public GameStorageInfo(long cacheSize, long dataSize) {
        this.cacheSize = cacheSize;
        this.dataSize = dataSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    /**
     * Cache and data together.
     */
    public long getSize() {
        return cacheSize + dataSize;
    }
}
