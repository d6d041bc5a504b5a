package app.core;

/**
 * The card runtime's cache that CleanManager writes out every minute and after a clean.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to write out (chosen here): the tree shows no cache of the card runtime that holds
     * writes for a flush.
     */
    public void flush() {
    }
}
