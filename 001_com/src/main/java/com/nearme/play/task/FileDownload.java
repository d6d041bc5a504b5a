/*
 * Downloads one URL over HTTP into a temporary file in the cache root, verifies its MD5 when one
 * is given, and moves it to an optional destination. startDownload first short-circuits on a
 * matching destination or temporary file. Otherwise realDownload issues an asynchronous GET whose
 * handler forwards start, progress, retry and failure to the listener. An MD5 mismatch is reported
 * as InputMismatchException, which callers use to decide on retries, and requests carry the
 * caller's tag so cancel can stop them.
 */
package com.nearme.play.task;

import android.text.TextUtils;

import com.nearme.instant.minigame.game.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.HashUtil;
import com.nearme.instant.minigame.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.minigame.loopj.android.http.Header;
import com.nearme.instant.minigame.loopj.android.http.TempFileAsyncHttpResponseHandler;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.utils.SLogger;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.InputMismatchException;

import javax.net.ssl.SSLException;

public class FileDownload {

    private static final String TAG = "FileDownload";
    /**
     * Temporary .ss files here are named by the MD5 of their URL, so one URL always maps to the
     * same temporary file.
     */
    private String mCacheRootPath;


    /**
     * Shared by all requests and configured once in the constructor.
     */
    private AsyncHttpClient mAsyncHttpClient;

    /**
     * SingletonHolder
     */
    public static final class Holder {
        private static final FileDownload sInstance = new FileDownload();

        private Holder() {
        }
    }

    public static final FileDownload getInstance() {
        return FileDownload.Holder.sInstance;
    }


    /**
     * On success the file is verified, then moved into place by rename, falling back to copy and
     * delete when rename fails, as across file systems.
     */
    private void realDownload(final String tag, final String url, final String fileMD5,
                              final String destFilePath, final File downloadFile,
                              final FileDownloadListener listener) {
        mAsyncHttpClient.get(url, new TempFileAsyncHttpResponseHandler(downloadFile) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onDownloadFailure(tag, error);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                listener.onDownloadProgress(tag, bytesWritten, totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                listener.onDownloadRetry(tag, retryNo);
            }

            @Override
            public void onStart() {
                super.onStart();
                listener.onDownloadStart(tag);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Takes the total from the first Content-Range header, e.g. bytes 200-999/1000
                // gives 1000, and sends one last progress update with the file's length; an
                // unknown total written as * is ignored.
                for (Header header : headers) {
                    if ("Content-Range".equalsIgnoreCase(header.getName())) {
                        String value = header.getValue();
                        if (value == null) break;
                        int pos = value.indexOf("/");
                        if (pos >= 0 && !"*".equals(value.substring(pos + 1).trim())) {
                            long size = Long.parseLong(value.substring(pos + 1));
                            SLogger.d(TAG, "getContentLengthFromHeader: " + size);
                            listener.onDownloadProgress(tag, downloadFile.length(), size);
                        }
                        break;
                    }
                }
                // Deleting the bad temporary file lets the next attempt start clean, and the
                // exception type lets callers retry.
                if (!TextUtils.isEmpty(fileMD5) && !fileMD5.equals(HashUtil.GetFileMD5(downloadFile.getAbsolutePath()))) {
                    downloadFile.delete();
                    listener.onDownloadFailure(tag, new InputMismatchException("MD5 don't match!"));
                    return;
                }
                // Without a destination the temporary file itself is the result.
                if (destFilePath == null) {
                    listener.onDownloadSuccess(tag, downloadFile.getAbsolutePath());
                } else {
                    File destFile = new File(destFilePath);
                    if (downloadFile.renameTo(destFile)) {
                        listener.onDownloadSuccess(tag, destFilePath);
                    } else if (FileUtils.copyFile(downloadFile.getAbsolutePath(), destFilePath)) {
                        FileUtils.deleteRecursive(downloadFile);
                        listener.onDownloadSuccess(tag, destFilePath);
                    } else {
                        listener.onDownloadFailure(tag, new IOException("io exception"));
                    }
                }
            }
        }).setTag(tag);
    }

    /**
     * Cancels every request carrying tag, allowing running ones to be interrupted.
     */
    public void cancel(String tag) {
        if (mAsyncHttpClient != null) {
            mAsyncHttpClient.cancelRequestsByTAG(tag, true);
        }
    }

    /**
     * Without an md5 an existing destination is never trusted and is deleted before fetching.
     * Success can be reported before this method returns when the destination or a matching
     * temporary file already exists.
     */
    public void startDownload(String tag, final String url, final String md5,
                              String destPath, FileDownloadListener listener) {
        SLogger.v(TAG, "call downloadStart");
        // 如果目标文件已存在，先检查md5
        if (destPath != null) {
            File destFile = new File(destPath);
            if (destFile.exists() && !TextUtils.isEmpty(md5) && md5.equals(HashUtil.GetFileMD5(destFile))) {
                // 校验md5成功
                listener.onDownloadSuccess(tag, destPath);
                return;
            }
            // 校验md5失败，重新下载
            FileUtils.deleteRecursive(destFile);
        }

        if (TextUtils.isEmpty(url)) {
            listener.onDownloadFailure(tag, new Exception("empty url"));
            return;
        }

        // The temporary name depends only on the URL, so two requests for the same URL share one
        // file.
        File downloadFile = new File(mCacheRootPath, HashUtil.GetStringMD5(url) + ".ss");
        if (downloadFile.exists()) {
            // A leftover temporary file is reused only when it matches md5; otherwise, including
            // when md5 is empty, it is deleted and fetched again.
            if (!TextUtils.isEmpty(md5) && md5.equals(HashUtil.GetFileMD5(downloadFile.getAbsolutePath()))) {
                if (destPath == null) {
                    listener.onDownloadSuccess(tag, downloadFile.getAbsolutePath());
                } else {
                    if (downloadFile.renameTo(new File(destPath))) {
                        listener.onDownloadSuccess(tag, destPath);
                    } else if (FileUtils.copyFile(downloadFile.getAbsolutePath(), destPath)) {
                        FileUtils.deleteRecursive(downloadFile);
                        listener.onDownloadSuccess(tag, destPath);
                    } else {
                        listener.onDownloadFailure(tag, new IOException("io exception"));
                    }
                }
                return;
            } else {
                downloadFile.delete();
            }
        }
        realDownload(tag, url, md5, destPath, downloadFile, listener);

    }

    private FileDownload() {
        mAsyncHttpClient = new AsyncHttpClient();
        //允许重定向
        mAsyncHttpClient.setEnableRedirects(true);
        //设置超时时间10秒
        mAsyncHttpClient.setTimeout(10000);
        //设置最大重试次数，间隔时间
        mAsyncHttpClient.setMaxRetriesAndSleepTime(5, 1500);
        //设置http连接时间
        mAsyncHttpClient.setConnectTimeout(30);
        //设置重试的异常类型
        AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
        // These retry classes are registered on AsyncHttpClient itself rather than on this client
        // instance.
        AsyncHttpClient.allowRetryExceptionClass(SSLException.class);

        // Same cache root that CoreDownload builds its task folders under.
        mCacheRootPath = GamePkgManager.getInstance().getStoragePathCache().getAbsolutePath();
    }
}
