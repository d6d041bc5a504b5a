// Stand-in for com.baidu.webkit.sdk.LoadErrorCode of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only; keeps the download error codes met, in order.
package com.baidu.webkit.sdk;

public final class LoadErrorCode {
    private static final LoadErrorCode INSTANCE = new LoadErrorCode();

    private final StringBuilder downloadInfo = new StringBuilder();

    public static LoadErrorCode getInstance() {
        return INSTANCE;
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
