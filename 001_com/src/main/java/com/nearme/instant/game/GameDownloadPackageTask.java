/*
 * Downloads a game package from a fixed URL to a fixed path with SingleThreadFileDownloader and
 * checks it against an optional MD5 before reporting success. execute builds an
 * OnFileDownloadListener that forwards start, progress, retry and failure events to the runtime's
 * PackageDownloadListener and runs the hash check when the download succeeds. A hash mismatch
 * deletes the file and restarts the download once through _downloadFile, reusing the same listener
 * and HTTP client. cancel stops the current downloader.
 */
package com.nearme.instant.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.downloader.OnFileDownloadListener;
import com.nearme.instant.game.downloader.SingleThreadFileDownloader;
import com.nearme.instant.game.exception.NetworkException;
import com.nearme.instant.game.exception.ResponseException;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpClient;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

class GameDownloadPackageTask {
    private static final String TAG = CoreDownloadPackageTask.class.getSimpleName();

    private final InstantGameRuntime.PackageDownloadListener mListener;
    private final String mSavePath;
    private final String mUrl;

    private SingleThreadFileDownloader mDownloadGamePackageHandler = null;
    private OnFileDownloadListener mOnFileDownloadListener = null;

    private AsyncHttpClient mAsyncHttpClient;

    private boolean mIsRetryDownload = false;

    public GameDownloadPackageTask(InstantGameRuntime.PackageDownloadListener listener, String path, String url) {
        mListener = listener;
        mSavePath = path;
        mUrl = url;
    }

    /**
     * Each call replaces the previous downloader reference, so cancel acts on the most recent
     * download. The app id is passed as the downloader's check value.
     */
    private void _downloadFile(String filePath, String fileUrl, String fileCheckValue) {
        mDownloadGamePackageHandler = new SingleThreadFileDownloader(
                filePath, fileUrl, fileCheckValue, _getAsyncHttpClient(), mOnFileDownloadListener);

        mDownloadGamePackageHandler.start();
    }

    /**
     * With no "rt_game_package_hash" the file is accepted unchecked; otherwise its MD5 must equal
     * the given string exactly, including letter case. On the first mismatch the file is deleted
     * and downloaded again. mIsRetryDownload is never reset, so a second mismatch on this task
     * reports "package hash check failure".
     */
    private void _checkPackageHash(Bundle data, String packagePath) {
        String packageHash = data.getString("rt_game_package_hash");
        if (TextUtils.isEmpty(packageHash)) {
            mListener.onSuccess(packagePath);
        } else {
            if (FileUtils.getFileMD5(packagePath).equals(packageHash)) {
                mListener.onSuccess(packagePath);
            } else {
                FileUtils.deleteFile(packagePath);

                if (mIsRetryDownload) {
                    Throwable e = new Throwable("package hash check failure");
                    mListener.onFailure(e);
                } else {
                    mIsRetryDownload = true;
                    String appId = data.getString("rt_game_package_app_id");

                    _downloadFile(mSavePath, mUrl, appId);
                }
            }
        }
    }

    /**
     * Built once per task with redirects enabled and 10 retries at 2000 ms. The retry exception
     * classes are registered through static methods, so they apply to AsyncHttpClient as a whole.
     */
    private AsyncHttpClient _getAsyncHttpClient() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
            mAsyncHttpClient.setEnableRedirects(true);
            mAsyncHttpClient.setMaxRetriesAndTimeout(10, 2000);
            AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
            AsyncHttpClient.allowRetryExceptionClass(SSLException.class);
        }
        // Cleared on every call, including the retry download, so each request starts without
        // these headers.
        mAsyncHttpClient.removeHeader("Range");
        mAsyncHttpClient.removeHeader("Accept-Encoding");

        return mAsyncHttpClient;
    }

    /**
     * The onDownloadCancel callback below ignores the event, so the runtime listener is not told
     * about a cancel.
     */
    public void cancel() {
        if (mDownloadGamePackageHandler != null) {
            mDownloadGamePackageHandler.cancel();
            mDownloadGamePackageHandler = null;
        }
    }

    public void execute(final Bundle data) {
        // The listener is created only on the first execute, so its callbacks keep reading the
        // Bundle from that first call.
        if (mOnFileDownloadListener == null) {
            mOnFileDownloadListener = new OnFileDownloadListener() {
                @Override
                public void onDownloadStart(String path) {
                    XGameLogger.d(TAG, "_downloadPackage.onDownloadStart:" + path);
                    mListener.onDownloadStart();
                }

                @Override
                public void onDownloadCancel() {
                    // ignore
                }

                @Override
                public void onDownloadFailure(int statusCode, String message, Throwable error) {
                    XGameLogger.d(TAG, "_downloadPackage.onDownloadFailure:" + message);
                    Exception ex;
                    // Running out of storage becomes a ResponseException. Every other failure,
                    // including one with a null message, becomes a NetworkException carrying the
                    // HTTP status code.
                    if (message != null && message.contains("No space left on device")) {
                        ex = new ResponseException(data.getString("rt_game_package_url"), message, error);
                    } else {
                        ex = new NetworkException(data.getString("rt_game_package_url"), statusCode, error);
                    }
                    mListener.onFailure(ex);
                }

                @Override
                public void onDownloadProgress(long totalBytes, long currentBytes) {
                    XGameLogger.d(TAG, "_downloadPackage.onDownloadProgress:" + totalBytes);
                    mListener.onDownloadProgress(totalBytes, currentBytes);
                }

                @Override
                public void onDownloadRetry(int count) {
                    mListener.onDownloadRetry(count);
                }

                @Override
                public void onDownloadSuccess(String path) {
                    XGameLogger.d(TAG, "_downloadPackage.onDownloadSuccess:" + path);
                    _checkPackageHash(data, path);
                }
            };
        }

        String appId = data.getString("rt_game_package_app_id");

        // Without an app id nothing is downloaded, and failure is reported immediately.
        if (com.nearme.instant.loopj.android.http.TextUtils.isEmpty(appId)) {
            mListener.onFailure(new Throwable("game package app id is empty"));
        } else {
            _downloadFile(mSavePath, mUrl, appId);
        }
    }
}
