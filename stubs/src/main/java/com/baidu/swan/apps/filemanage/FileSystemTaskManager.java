// Stand-in for com.baidu.swan.apps.filemanage.FileSystemTaskManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. One IO queue for every file-system task, so
// tasks run one at a time in the order they were posted (the name and paths only label a task).
package com.baidu.swan.apps.filemanage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileSystemTaskManager {
    private static final FileSystemTaskManager INSTANCE = new FileSystemTaskManager();

    private final ExecutorService mIo = Executors.newSingleThreadExecutor();

    private FileSystemTaskManager() {
    }

    public static FileSystemTaskManager getInstance() {
        return INSTANCE;
    }

    public void postOnIO(Runnable task, String name, String... paths) {
        mIo.execute(task);
    }
}
