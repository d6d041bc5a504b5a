package app.core;

import com.nearme.instant.base.download.DownloadException;

/**
 * What DownloadScheduler tells about one download, from start to end.
 */
public interface DownloadCallback {
    void onDownloadStart(DownloadRequest request);

    void onDownloadProcess(DownloadRequest request, long downloadSize, long totalSize);

    void onDownloadRetry(DownloadRequest request, int offset, boolean isRedirect);

    void onDownloadException(DownloadRequest request, DownloadException exception);

    void onDownloadSuccess(DownloadRequest request);

    void onDownloadFail(DownloadRequest request);

    void onDownloadEnd(DownloadRequest request);
}
