package app.core;

import java.util.HashMap;

/**
 * Asks the app store to download the apps in downApps (with the e_app statistics) by itself. The
 * store's auto-download request (address, fields) is not in the tree: the task answers that it
 * was not taken.
 */
public class AutoDownloadTask {
    public final HashMap<String, String> eApp;
    public final HashMap<String, String> downApps;

    public AutoDownloadTask(HashMap<String, String> eApp, HashMap<String, String> downApps) {
        this.eApp = eApp;
        this.downApps = downApps;
    }

    public AutoDownloadResponse onTask() {
        return new AutoDownloadResponse(false, "auto download not available");
    }
}
