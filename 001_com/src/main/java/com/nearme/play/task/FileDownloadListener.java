/*
 * Callback contract for one download: every call carries the tag the request started with, and
 * success passes the path of the finished file.
 */
package com.nearme.play.task;

import androidx.annotation.NonNull;

public interface FileDownloadListener {

    void onDownloadStart(@NonNull String tag);

    void onDownloadRetry(@NonNull String tag, int retryNo);

    void onDownloadProgress(@NonNull String tag, long bytesDownload, long bytesTotal);

    void onDownloadSuccess(@NonNull String tag, String destPath);

    void onDownloadFailure(@NonNull String tag, Throwable throwable);

}
