/*
 * Holds the per-key state of a file-backed cache: one clean file and one .tmp dirty file for each
 * value index, plus their lengths, readability, the open editor and a sequence number. snapshot
 * opens every clean file into a CacheEntry while the caller holds the cache lock. If any file is
 * missing, it closes the sources already opened and removes the entry from the cache.
 */
package app.core.v100800;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class DiskEntry {

    public final long[] lengths;

    public final File[] cleanFiles;

    public final File[] dirtyFiles;

    public boolean readable;

    public CacheEditor currentEditor;

    public long sequenceNumber;

    public final DiskCache cache;

    public final String key;

    /**
     * Files are named key.index and key.index.tmp in the cache directory. For key "a" and
     * valueCount 2 this gives a.0, a.0.tmp, a.1 and a.1.tmp. setLength trims the builder back to
     * "key." before each index.
     */
    public DiskEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        int count = cache.valueCount;
        this.lengths = new long[count];
        this.cleanFiles = new File[count];
        this.dirtyFiles = new File[count];
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int length = sb.length();
        for (int i = 0; i < cache.valueCount; i++) {
            sb.append(i);
            File directory = cache.directory;
            this.cleanFiles[i] = new File(directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i] = new File(directory, sb.toString());
            sb.setLength(length);
        }
    }

    public final CacheEntry snapshot() {
        DiskCache cache = this.cache;
        // Callers must hold the cache's monitor; otherwise this throws AssertionError.
        if (Thread.holdsLock(cache)) {
            ByteSource[] sources = new ByteSource[cache.valueCount];
            this.lengths.clone();
            int closed = 0;
            int opened = 0;
            while (true) {
                try {
                    // Declares the exception that the calls below may throw without declaring it.
                    if (false) {
                        throw (FileNotFoundException) null;
                    }
                    // Once all valueCount sources are open, returns the snapshot tagged with this
                    // entry's current sequenceNumber.
                    if (opened >= cache.valueCount) {
                        return new CacheEntry(cache, this.key, this.sequenceNumber, sources);
                    }
                    ((DefaultImpl) cache.fileSystem).getClass();
                    sources[opened] = ProviderArgParser.openSource(this.cleanFiles[opened]);
                    opened++;
                } catch (FileNotFoundException unused) {
                    // Closes sources from the start up to the first null slot, which is the one
                    // that failed to open.
                    while (closed < cache.valueCount && sources[closed] != null) {
                        IoUtils.closeQuietly(sources[closed]);
                        closed++;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // An unreadable clean file drops the entry from the cache. null is
                        // returned whether or not the removal throws.
                        cache.removeEntry(this);
                        return null;
                    } catch (IOException ignored) {
                        return null;
                    }
                }
            }
        } else {
            throw new AssertionError();
        }
    }
}
