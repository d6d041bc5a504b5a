/*
 * Ties a cache entry's lifetime to a delegating byte source: close releases the entry first, then
 * closes the wrapped source.
 */
package app.core.v100800;

import java.io.IOException;

public final class AppInfoUpdateTask extends DelegatingSource {
    public final CacheEntry resource;

    public AppInfoUpdateTask(ByteSource source, CacheEntry entry) {
        super(source);
        this.resource = entry;
    }

    @Override
    public final void close() throws IOException {
        this.resource.close();
        super.close();
    }
}
