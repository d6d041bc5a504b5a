/*
 * Handle for starting and cancelling one file download; SingleThreadFileDownloader implements it.
 */
package com.nearme.instant.game.downloader;

public interface IFileDownloadHandle {
    void cancel();

    void start();
}
