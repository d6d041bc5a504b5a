// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj:
// called members only.
package com.nearme.instant.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Receives a request's outcome. Callbacks run on the looper of the thread that created the
 * handler, or on the request's worker thread when that thread had none. A status of 300 or more
 * is a failure.
 */
public abstract class AsyncHttpResponseHandler {

    private final Handler mHandler;

    public AsyncHttpResponseHandler() {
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

    /**
     * Extra headers for the request; none by default.
     */
    Map<String, String> getRequestHeaders() {
        return null;
    }

    /**
     * Reads the whole body and reports it.
     */
    void handleResponse(HttpCall call, int statusCode, Header[] headers, InputStream body, long contentLength) throws IOException {
        byte[] data = readBody(call, body, contentLength);
        if (call.isCancelled()) {
            return;
        }
        if (statusCode >= 300) {
            postFailure(statusCode, headers, data, new IOException("HTTP " + statusCode));
        } else {
            postSuccess(statusCode, headers, data);
        }
    }

    private byte[] readBody(HttpCall call, InputStream body, long contentLength) throws IOException {
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int count;
        long written = 0;
        while (!call.isCancelled() && (count = body.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            written += count;
            postProgress(written, contentLength);
        }
        return out.toByteArray();
    }

    final void postProgress(final long written, final long total) {
        post(() -> onProgress((int) written, (int) total));
    }

    final void postSuccess(final int statusCode, final Header[] headers, final byte[] data) {
        post(() -> onSuccess(statusCode, headers, data));
    }

    void postFailure(final int statusCode, final Header[] headers, final byte[] data, final Throwable error) {
        post(() -> onFailure(statusCode, headers, data, error));
    }

    final void post(Runnable runnable) {
        if (mHandler == null || Looper.myLooper() == mHandler.getLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    static Header[] toHeaders(List<String[]> headers) {
        if (headers == null) {
            return null;
        }
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.get(i)[0], headers.get(i)[1]);
        }
        return result;
    }

    /**
     * This handler as the receiver of a request.
     */
    HttpCall.Receiver receiver() {
        return new HttpCall.Receiver() {
            @Override
            public Map<String, String> requestHeaders() {
                return getRequestHeaders();
            }

            @Override
            public void start() {
                post(AsyncHttpResponseHandler.this::onStart);
            }

            @Override
            public void retry(final int retryNo) {
                post(() -> onRetry(retryNo));
            }

            @Override
            public void response(HttpCall call, int statusCode, List<String[]> headers, InputStream body, long contentLength) throws IOException {
                handleResponse(call, statusCode, toHeaders(headers), body, contentLength);
            }

            @Override
            public void failure(int statusCode, List<String[]> headers, byte[] body, Throwable error) {
                postFailure(statusCode, toHeaders(headers), body, error);
            }

            @Override
            public void cancel() {
                post(AsyncHttpResponseHandler.this::onCancel);
            }

            @Override
            public void finish() {
                post(AsyncHttpResponseHandler.this::onFinish);
            }
        };
    }
}
