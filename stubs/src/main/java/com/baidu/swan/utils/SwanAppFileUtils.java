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

    /** Writes the text (UTF-8) to the file; false when it cannot be written. */
    public static boolean saveFile(String content, File file) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String readFileData(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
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
