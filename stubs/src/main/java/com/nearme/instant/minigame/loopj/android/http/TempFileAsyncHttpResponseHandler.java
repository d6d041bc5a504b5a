// Stand-in for the android-async-http (loopj) library relocated under
// com.nearme.instant.minigame.loopj: called members only.
package com.nearme.instant.minigame.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.loopj.android.http.HttpCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads into a temporary file, resuming what it already holds (Range; a 206 answer is
 * appended, 416 means nothing was left). The body is in the file, so the byte callbacks get null.
 * Callbacks run on the looper of the thread that created the handler, or on the worker thread.
 */
public abstract class TempFileAsyncHttpResponseHandler {

    private final File mFile;
    private final Handler mHandler;

    public TempFileAsyncHttpResponseHandler(File file) {
        mFile = file;
        Looper looper = Looper.myLooper();
        mHandler = looper == null ? null : new Handler(looper);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public void onCancel() {
    }

    private void post(Runnable runnable) {
        if (mHandler == null || Looper.myLooper() == mHandler.getLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static Header[] toHeaders(List<String[]> headers) {
        if (headers == null) {
            return null;
        }
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            final String name = headers.get(i)[0];
            final String value = headers.get(i)[1];
            result[i] = new Header() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getValue() {
                    return value;
                }
            };
        }
        return result;
    }

    HttpCall.Receiver receiver() {
        return new HttpCall.Receiver() {
            @Override
            public Map<String, String> requestHeaders() {
                if (mFile.isFile() && mFile.length() > 0) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Range", "bytes=" + mFile.length() + "-");
                    return headers;
                }
                return null;
            }

            @Override
            public void start() {
                post(TempFileAsyncHttpResponseHandler.this::onStart);
            }

            @Override
            public void retry(final int retryNo) {
                post(() -> onRetry(retryNo));
            }

            @Override
            public void response(HttpCall call, final int statusCode, List<String[]> headers, InputStream body, long contentLength) throws IOException {
                final Header[] responseHeaders = toHeaders(headers);
                if (statusCode == 416) {
                    post(() -> onSuccess(statusCode, responseHeaders, null));
                    return;
                }
                if (statusCode >= 300) {
                    final IOException error = new IOException("HTTP " + statusCode);
                    post(() -> onFailure(statusCode, responseHeaders, null, error));
                    return;
                }
                File parent = mFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                boolean append = statusCode == 206;
                long already = append ? mFile.length() : 0;
                FileOutputStream out = new FileOutputStream(mFile, append);
                try {
                    if (body != null) {
                        byte[] buffer = new byte[16 * 1024];
                        int count;
                        long written = already;
                        final long total = contentLength < 0 ? -1 : already + contentLength;
                        while (!call.isCancelled() && (count = body.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            written += count;
                            final long progress = written;
                            post(() -> onProgress((int) progress, (int) total));
                        }
                    }
                } finally {
                    out.close();
                }
                if (!call.isCancelled()) {
                    post(() -> onSuccess(statusCode, responseHeaders, null));
                }
            }

            @Override
            public void failure(final int statusCode, List<String[]> headers, final byte[] body, final Throwable error) {
                final Header[] responseHeaders = toHeaders(headers);
                post(() -> onFailure(statusCode, responseHeaders, body, error));
            }

            @Override
            public void cancel() {
                post(TempFileAsyncHttpResponseHandler.this::onCancel);
            }

            @Override
            public void finish() {
                post(TempFileAsyncHttpResponseHandler.this::onFinish);
            }
        };
    }
}
