// Stand-in for com.baidu.webkit.sdk.LoadErrorCode of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. Logs each kernel load error and keeps the download error codes
// met, in order.
package com.baidu.webkit.sdk;

import android.content.Context;

public final class LoadErrorCode {
    private static final LoadErrorCode INSTANCE = new LoadErrorCode();

    private final StringBuilder downloadInfo = new StringBuilder();

    /** The kernel's load statistics, sent to Baidu's statistics server; none is reachable here. */
    public static final class Statistics {
        private Statistics() {
        }

        public static void init(Context context) {
        }

        public static void record() {
        }
    }

    public static LoadErrorCode getInstance() {
        return INSTANCE;
    }

    /** The message of the deepest cause of the error. */
    public static String getRootMessage(Throwable error) {
        Throwable root = error;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return String.valueOf(root.getMessage());
    }

    public void set(int code, String message) {
        Log.i("LoadErrorCode", "[sdk-zeus] load error " + code + ": " + message);
    }

    public synchronized void addDownloadInfo(int code) {
        if (downloadInfo.length() > 0) {
            downloadInfo.append(',');
        }
        downloadInfo.append(code);
    }

    public synchronized String getDownloadInfo() {
        return downloadInfo.toString();
    }
}
