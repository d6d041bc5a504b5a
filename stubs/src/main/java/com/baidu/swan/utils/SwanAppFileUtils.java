// Stand-in for com.baidu.swan.utils.SwanAppFileUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only.
package com.baidu.swan.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class SwanAppFileUtils {
    private SwanAppFileUtils() {
    }

    /** Makes the directory (and its parents), trying once more when the first attempt fails. */
    public static boolean ensureDirectoryExistWithRetry(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs() || dir.mkdirs() || dir.isDirectory();
    }

    /** Deletes the file or the folder with all it holds; a null or missing path does nothing. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
