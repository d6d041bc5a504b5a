/*
 * Defines the callbacks through which a download reports back to its caller. Every method receives
 * the GameDownloadTask it concerns. The exception, progress and retry callbacks also pass the
 * error, the downloaded and total byte counts, or the retry count with a flag marking an MD5
 * error.
 */
package com.nearme.instant.game.distribution.download.inter;

import com.nearme.instant.game.distribution.download.GameDownloadException;

public interface GameDownloadListener {

    /**
     * Download begin
     */
    void onDownloadStart(GameDownloadTask downloadTask);


    void onDownloadRetry(GameDownloadTask downloadTask, int retryCount, boolean isMd5Error);


    /**
     * Download exception.
     */
    void onDownloadException(GameDownloadTask downloadTask, GameDownloadException e);

    /**
     * Download progress
     */
    void onDownloadProcess(GameDownloadTask downloadTask, long downloadSize, long totalSize);

    /**
     * Download failed
     */
    void onDownloadFail(GameDownloadTask downloadTask);

    /**
     * Download success
     */
    void onDownloadSuccess(GameDownloadTask downloadTask);

    void onDownloadEnd(GameDownloadTask downloadTask);

}
