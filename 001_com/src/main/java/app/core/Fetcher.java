package app.core;

import java.io.IOException;

/**
 * Fetches a URL at once, on the caller's thread (SkeletonDataLoader downloads spine zips with it).
 */
public interface Fetcher {
    FetchResponse fetchSync(String url) throws IOException;
}
