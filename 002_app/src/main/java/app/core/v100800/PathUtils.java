/*
 * Static helpers for building relative paths and the exception that reports failed deletions.
 */
package app.core.v100800;

import java.nio.file.FileSystemException;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class PathUtils {
    public static FileSystemException deleteFailedException() {
        // The message points to suppressed exceptions, so callers are expected to attach each
        // underlying failure with addSuppressed.
        return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
    }

    public static Path buildPath(String[] strArr) {
        // Empty segments are ignored when joining, so {"a", "b"} gives a/b, and an empty array
        // gives the empty path.
        return Paths.get("", strArr);
    }

    public static Path parentPath(String[] strArr) {
        // Prefixes the parent segment, so {"a", "b"} gives ../a/b.
        return Paths.get("..", strArr);
    }
}
