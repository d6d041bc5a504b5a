package app.core;

import java.io.File;

/**
 * Writes a cache entry's content into its file; true when it was written.
 */
public interface CacheWriter {
    boolean writeBodyToFile(File file);
}
