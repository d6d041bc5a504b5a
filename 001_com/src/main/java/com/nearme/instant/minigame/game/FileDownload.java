/*
 * Fetches a file by URL into a cache file named after the URL's MD5 and checks it against an
 * optional expected MD5. It hands the result to a FileDownloadListener, moving the file to
 * targetFilePath when one is given. Before any network call it reuses an existing target or cache
 * file whose MD5 matches, and those reuse paths call the listener synchronously before
 * downloadStart returns. Network results arrive through the HTTP client's response handler.
 */
package com.nearme.instant.minigame.game;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.minigame.game.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.HashUtil;
import com.nearme.instant.minigame.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.minigame.loopj.android.http.Header;
import com.nearme.instant.minigame.loopj.android.http.TempFileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.InputMismatchException;

import javax.net.ssl.SSLException;

class FileDownload {

    private static final String _TAG = "rt_file_download";

    /**
     * Directory for the cache files. Each URL maps to one fixed file name there, so repeated
     * downloads of the same URL share it.
     */
    private final String _storageRootPath;

    final AsyncHttpClient asyncHttpClient;

    public FileDownload(String storageRootPath) {
        _storageRootPath = storageRootPath;
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setEnableRedirects(true);
        asyncHttpClient.setTimeout(10000);
        // Redirects are followed, and failed requests are retried up to five times with 1500 ms
        // between attempts.
        asyncHttpClient.setMaxRetriesAndSleepTime(5, 1500);
        asyncHttpClient.setConnectTimeout(30);
        // These calls are static, so timeouts and SSL errors become retryable for every
        // AsyncHttpClient in the process, not just this one.
        AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
        AsyncHttpClient.allowRetryExceptionClass(SSLException.class);
    }

    public void downloadStart(@NonNull final String fileTag, @NonNull String url, @Nullable final String MD5,
                              @Nullable final String targetFilePath,
                              @NonNull final FileDownloadListener listener) {
        Log.v(_TAG, "call downloadStart");

        // An existing target is reused only when an MD5 was given and matches. Otherwise it is
        // deleted, so with no MD5 the file is always fetched again.
        if (targetFilePath != null) {
            File targetFile = new File(targetFilePath);
            if (targetFile.exists()) {
                if (!TextUtils.isEmpty(MD5) && MD5.equals(HashUtil.GetFileMD5(targetFile))) {
                    listener.onDownloadSuccess(fileTag, targetFilePath);
                    return;
                } else {
                    FileUtils.deleteRecursive(targetFile);
                }
            }
        }

        final File fileToCache = new File(_storageRootPath, HashUtil.GetStringMD5(url) + ".cpk");
        // The cache shortcut likewise needs a non-empty, matching MD5.
        if (fileToCache.exists() && !TextUtils.isEmpty(MD5) &&
                MD5.equals(HashUtil.GetFileMD5(fileToCache.getAbsolutePath()))) {

            if (targetFilePath == null) {
                listener.onDownloadSuccess(fileTag, fileToCache.getAbsolutePath());
            } else {
                // Rename is tried first. When it fails, for example across file systems, the file
                // is copied and the cache copy is deleted.
                if (fileToCache.renameTo(new File(targetFilePath))) {
                    listener.onDownloadSuccess(fileTag, targetFilePath);
                } else {
                    if (FileUtils.copyFile(fileToCache.getAbsolutePath(), targetFilePath)) {
                        FileUtils.deleteRecursive(fileToCache);
                        listener.onDownloadSuccess(fileTag, targetFilePath);
                    } else {
                        listener.onDownloadFailure(fileTag, new IOException("io exception"));
                    }
                }
            }
            return;
        }

        asyncHttpClient.get(url, new TempFileAsyncHttpResponseHandler(fileToCache) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onDownloadFailure(fileTag, error);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                listener.onDownloadProgress(fileTag, bytesWritten, totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                listener.onDownloadRetry(fileTag, retryNo);
            }

            @Override
            public void onStart() {
                super.onStart();
                listener.onDownloadStart(fileTag);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Reports the total size from Content-Range once more after the body is saved. For
                // "bytes 0-99/1000" the text after the slash is 1000, giving progress (cache file
                // length, 1000). A total of "*" means unknown and is skipped, and only the first
                // Content-Range header is examined.
                for (Header header : headers) {
                    if ("Content-Range".equalsIgnoreCase(header.getName())) {
                        String value = header.getValue();
                        if (value != null) {
                            int index = value.indexOf("/");
                            if (index >= 0 && !"*".equals(value.substring(index + 1).trim())) {
                                String lengthStr = value.substring(index + 1);
                                long length = Long.parseLong(lengthStr);
                                Log.d(_TAG, "getContentLengthFromHeader: " + length);
                                listener.onDownloadProgress(fileTag, fileToCache.length(), length);
                            }
                        }
                        break;
                    }
                }

                // With no expected MD5, every completed download is accepted.
                if (TextUtils.isEmpty(MD5) ||
                        MD5.equals(HashUtil.GetFileMD5(fileToCache.getAbsolutePath()))) {

                    if (targetFilePath == null) {
                        listener.onDownloadSuccess(fileTag, fileToCache.getAbsolutePath());
                    } else {
                        final File targetFile = new File(targetFilePath);
                        if (fileToCache.renameTo(targetFile)) {
                            listener.onDownloadSuccess(fileTag, targetFilePath);
                        } else {
                            // Same rename-then-copy move as the cache-hit path.
                            if (FileUtils.copyFile(fileToCache.getAbsolutePath(), targetFilePath)) {
                                FileUtils.deleteRecursive(fileToCache);
                                listener.onDownloadSuccess(fileTag, targetFilePath);
                            } else {
                                listener.onDownloadFailure(fileTag, new IOException("io exception"));
                            }
                        }
                    }

                } else {
                    // On a mismatch the cache file is deleted, so the next attempt downloads again
                    // instead of reusing it.
                    fileToCache.delete();
                    listener.onDownloadFailure(fileTag, new InputMismatchException("MD5 don't match!"));
                }

            }
        }).setTag(fileTag);

    }

}
