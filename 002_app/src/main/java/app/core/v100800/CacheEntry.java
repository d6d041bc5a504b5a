/*
 * Holds a cache entry's header, key, length and resource sources; close hands every source to
 * IoUtils.closeQuietly, so closing the entry closes all of its sources.
 */
package app.core.v100800;

import java.io.Closeable;

public final class CacheEntry implements Closeable {

    public final DiskCache header;

    public final String key;

    public final long length;

    public final CacheSource[] resources;

    public CacheEntry(DiskCache header, String key, long length, CacheSource[] resources) {
        this.header = header;
        this.key = key;
        this.length = length;
        this.resources = resources;
    }

    @Override
    public final void close() {
        for (CacheSource source : this.resources) {
            IoUtils.closeQuietly(source);
        }
    }
}
