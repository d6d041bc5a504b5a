// Stand-in for com.baidu.swan.pms.network.download.task.PMSDownloadManager of Baidu's swan package
// manager (PMS) (no registry serves it): called members only. Its download queue and the package
// service it fetches from are absent here: a task's handler starts nothing, so no package is ever
// queued or downloading.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.network.download.PMSTaskHandler;

public final class PMSDownloadManager {
    private static final PMSDownloadManager INSTANCE = new PMSDownloadManager();

    private PMSDownloadManager() {
    }

    public static PMSDownloadManager get() {
        return INSTANCE;
    }

    public PMSTaskHandler createTaskHandler(final PMSDownloadTask<?> task) {
        if (task == null) {
            return null;
        }
        return new PMSTaskHandler() {
            @Override
            public boolean matchHandler(PMSDownloadTask<?> downloadTask) {
                return downloadTask == task;
            }

            @Override
            public PMSDownloadTask<?> getTask() {
                return task;
            }

            @Override
            public void startDownload(boolean startNow) {
            }

            @Override
            public void stopDownload() {
            }
        };
    }

    public boolean isPkgDownloading(String key) {
        return false;
    }

    public boolean isPkgInQueue(String key) {
        return false;
    }
}
