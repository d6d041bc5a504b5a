/*
 * File filter that accepts regular files modified before a cutoff and also records each accepted
 * file in a list supplied by the caller.
 */
package app.core.v100800;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class OldFileFilter implements FileFilter {
    public final long cutoffTime;
    public final List collected;

    public OldFileFilter(long cutoffTime, ArrayList collected) {
        this.cutoffTime = cutoffTime;
        this.collected = collected;
    }

    @Override
    public final boolean accept(File file) {
        // Directories are rejected even if they are old; lastModified is in epoch milliseconds.
        if (file.isFile() && file.lastModified() < cutoffTime) {
            collected.add(file);
            return true;
        }
        return false;
    }
}
