package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each package's update download for this process (RpkUpdateManager): a download
 * state (1 while a download runs) and a status, "init" until a download ends ("downloaded") or its
 * install starts ("installing").
 */
public class DownloadStateStore {
    private static final DownloadStateStore INSTANCE = new DownloadStateStore();

    private final Map<String, Integer> downloadStates = new ConcurrentHashMap<>();
    private final Map<String, String> statuses = new ConcurrentHashMap<>();

    public static DownloadStateStore getInstance() {
        return INSTANCE;
    }

    public void updateDownloadState(String pkg, int state) {
        downloadStates.put(pkg, state);
    }

    public void setStatus(String pkg, String status) {
        statuses.put(pkg, status);
    }

    public String getStatus(String pkg) {
        String status = statuses.get(pkg);
        return status != null ? status : "init";
    }
}
