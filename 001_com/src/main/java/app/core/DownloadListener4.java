package app.core;

import java.util.Map;

/**
 * Told of each change to a BaseStorage's download records: one record or a map of them added,
 * updated (the merged record) or removed.
 */
public interface DownloadListener4 {
    void onTaskAdded(String pkgName, DownloadInfo result);

    void onTaskUpdated(String pkgName, DownloadInfo result);

    void onTaskRemoved(String pkgName, DownloadInfo result);

    void onTasksAdded(Map<String, DownloadInfo> result);

    void onTasksUpdated(Map<String, DownloadInfo> result);

    void onTasksRemoved(Map<String, DownloadInfo> result);
}
