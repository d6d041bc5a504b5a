/*
 * Pairs a non-null path string with a wrapped File and caches the file's modification time, where
 * -1 in the time fields means not yet read.
 */
package app.core.v100800;

import java.io.File;

public final class CachedFile {
    public final String path;
    public final FileWrapper fileWrapper;
    public long lastCheckTime;
    public long lastModified;

    public CachedFile(String packagePath, File file) {
        if (packagePath == null) {
            throw new NullPointerException();
        }
        this.path = packagePath;
        this.fileWrapper = new FileWrapper(file);
        this.lastCheckTime = -1L;
        this.lastModified = -1L;
    }

    /**
     * Reads the time from the file only while the cached value is negative. After that it returns
     * the stored value even if the file later changes.
     */
    public final long getLastModified() {
        if (this.lastModified < 0) {
            this.lastModified = this.fileWrapper.file.lastModified();
        }
        return this.lastModified;
    }
}
