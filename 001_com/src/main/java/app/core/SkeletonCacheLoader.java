package app.core;

/**
 * The file cache and the fetcher SkeletonDataLoader downloads spine zips through.
 */
public final class SkeletonCacheLoader {
    public final Cache2 cache;
    public final Fetcher fetcher;

    public SkeletonCacheLoader(Cache2 cache, Fetcher fetcher) {
        this.cache = cache;
        this.fetcher = fetcher;
    }
}
