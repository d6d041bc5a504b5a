package app.core.v100800;

import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okio.ForwardingSink;
import okio.Sink;

/**
 * The body sink of a cache entry being written (DefaultNetworkProvider's stream form): closing it commits the entry,
 * once, under the cache's lock; DefaultNetworkProvider.close aborts it instead.
 */
public final class GuardedStream extends ForwardingSink {
    public final DefaultNetworkProvider request;
    public final DiskLruCache.Editor editor;

    public GuardedStream(DefaultNetworkProvider request, Sink sink, DiskLruCache.Editor editor) {
        super(sink);
        this.request = request;
        this.editor = editor;
    }

    @Override
    public void close() throws IOException {
        synchronized (request.owner) {
            if (request.released) {
                return;
            }
            request.released = true;
        }
        super.close();
        editor.commit();
    }
}
