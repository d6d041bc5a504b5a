/*
 * Receives a download's lifecycle events: start with a tag, progress counts, retry numbers, then
 * the saved path, failure details or cancellation.
 */
package com.nearme.instant.game.downloader;

public interface OnFileDownloadListener {

    void onDownloadStart(String via);

    void onDownloadSuccess(String filePath);

    void onDownloadFailure(int statusCode, String errMsg, Throwable error);

    void onDownloadRetry(int retryNo);

    void onDownloadProgress(long done, long total);

    void onDownloadCancel();
}
