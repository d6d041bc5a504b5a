// Stand-in for com.baidu.webkit.internal.utils.TaskRunnable of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only.
package com.baidu.webkit.internal.utils;

import java.io.File;

public final class TaskRunnable {
    private TaskRunnable() {
    }

    /** Deletes a file or a directory with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
