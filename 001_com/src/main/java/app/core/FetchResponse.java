package app.core;

import java.io.InputStream;

/**
 * A fetched response whose body is read as a stream (written to the cache by CachedFile).
 */
public interface FetchResponse {
    boolean isSuccessful();

    InputStream bodyByteStream();
}
