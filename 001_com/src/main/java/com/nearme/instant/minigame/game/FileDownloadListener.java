/*
 * Callbacks through which FileDownload reports one download, keyed by fileTag; onDownloadSuccess
 * receives the final file, either targetFilePath or the cache file.
 */
package com.nearme.instant.minigame.game;

import androidx.annotation.NonNull;

interface FileDownloadListener {

    void onDownloadFailure(@NonNull String fileTag, Throwable error);

    void onDownloadProgress(@NonNull String fileTag, long bytesWritten, long totalSize);

    void onDownloadRetry(@NonNull String fileTag, int retryNo);

    void onDownloadStart(@NonNull String fileTag);

    void onDownloadSuccess(@NonNull String fileTag, String tempFile);

}
