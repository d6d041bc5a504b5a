/*
 * Downloads one URL into one file through a shared AsyncHttpClient and forwards the client's
 * callbacks to an optional OnFileDownloadListener. The constructor only stores the path, URL, tag
 * and client; no request runs until start, which issues a GET with a
 * RangeFileAsyncHttpResponseHandler bound to the target file and keeps the returned RequestHandle
 * so cancel can stop it. Each notify helper checks the listener for null, so a downloader built
 * without one still runs and reports nothing.
 */
package com.nearme.instant.game.downloader;

import android.text.TextUtils;

import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.loopj.android.http.Header;
import com.nearme.instant.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.RequestHandle;

import java.io.File;

public class SingleThreadFileDownloader implements IFileDownloadHandle {
    private static final String TAG = "SingleThreadFileDownloader";
    /**
     * Passed to onDownloadStart as its via argument; the downloader uses it nowhere else.
     */
    private String mTag;
    /**
     * Null until start runs; each start replaces it, so cancel reaches only the most recent
     * request.
     */
    private RequestHandle mRequestHandle;
    private String mURL;
    private String mFilePath;
    private AsyncHttpClient mAsyncHttpClient;
    private OnFileDownloadListener mOnFileDownloadListener;

    public SingleThreadFileDownloader(String filePath, String url, String tag, AsyncHttpClient http) {
        this(filePath, url, tag, http, null);
    }

    public SingleThreadFileDownloader(String filePath, String url, String tag, AsyncHttpClient http, OnFileDownloadListener listener) {
        this.mFilePath = filePath;
        this.mURL = url;
        this.mTag = tag;
        this.mAsyncHttpClient = http;
        this.mOnFileDownloadListener = listener;
    }

    // Only the first Content-Range header is considered
    private static long getContentLengthFromHeader(Header[] headers) {
        // Reads the total after the slash, e.g. "bytes 0-99/1000" gives 1000; a null value, no
        // slash, or a non-numeric total such as "*" leaves the result at -1.
        long length = -1;
        for (Header h : headers) {
            if (h.getName().equals("Content-Range")) {
                String value = h.getValue();
                if (value == null) {
                    break;
                }
                int pos = value.indexOf("/");
                if (pos < 0) {
                    break;
                }
                String totalStr = value.substring(pos + 1);
                try {
                    length = Long.parseLong(totalStr);
                   XGameLogger.d(TAG, "getContentLengthFromHeader: " + length);
                } catch (NumberFormatException e) {
                }
                break;
            }
        }
        return length;
    }

    private void notifyProgress(long progress, long total) {
        if (mOnFileDownloadListener != null) {
            mOnFileDownloadListener.onDownloadProgress(progress, total);
        }
    }

    private void notifyRetry(int retryNo) {
       XGameLogger.d(TAG, "notifyRetry: " + retryNo);
        if (mOnFileDownloadListener != null) {
            mOnFileDownloadListener.onDownloadRetry(retryNo);
        }
    }

    private void notifyStart() {
       XGameLogger.d(TAG, "notifyStart ");
        if (mOnFileDownloadListener != null) {
            mOnFileDownloadListener.onDownloadStart(mTag);
        }
    }

    private void notifySuccess(String filePath) {
       XGameLogger.d(TAG, "notifySuccess ");
        if (mOnFileDownloadListener != null) {
            mOnFileDownloadListener.onDownloadSuccess(filePath);
        }
    }

    @Override
    public void cancel() {
        // Before start there is no handle, so cancel does nothing; true asks the client to
        // interrupt a request already running.
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
        }
    }

    @Override
    public void start() {
       XGameLogger.d(TAG, "start ");
        // Every call sends a new GET, and the range handler writes the body into the file at
        // mFilePath.
        mRequestHandle = mAsyncHttpClient.get(mURL, new RangeFileAsyncHttpResponseHandler(new File(mFilePath)) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // The handler's int byte counts widen to long for the listener.
                notifyProgress(bytesWritten, totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                notifyRetry(retryNo);
                super.onRetry(retryNo);
            }

            @Override
            public void onStart() {
                super.onStart();
                notifyStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
                // Starts empty and takes the throwable's message, which may itself be null.
                String errMsg = "";
                if (error != null) {
                    errMsg = error.getMessage();
                }
               XGameLogger.e(TAG, "downloadFileSingleThread, onFailure, msg: " + errMsg);

                // The message is normalised: status 404 becomes "404", any message containing the
                // disk-full text is cut down to that text, and a null or empty message ends as "",
                // so the listener never receives null; e.g. status 500 with no message yields "".
                if (statusCode == 404) {
                    errMsg = "404";
                } else if (errMsg != null && errMsg.contains("No space left on device")) {
                    errMsg = "No space left on device";
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "";
                }
                if (mOnFileDownloadListener != null) {
                    mOnFileDownloadListener.onDownloadFailure(statusCode, errMsg, error);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // When Content-Range gives a total, one last progress event reports the file's
                // size on disk against it, e.g. 1000 of 1000; without that header success is sent
                // with no final progress event.
                long length = getContentLengthFromHeader(headers);
                if (length != -1) {
                    notifyProgress(file.length(), length);
                }
                notifySuccess(file.getAbsolutePath());
            }
        });
    }

}
