// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj:
// called members only; requests really go out, over HttpURLConnection.
package com.nearme.instant.loopj.android.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a pool of worker threads and reports each to its response handler.
 * Timeouts are in milliseconds; failed attempts are retried up to the retry count.
 */
public class AsyncHttpClient {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, String> mClientHeaders = new LinkedHashMap<String, String>();
    private final List<HttpCall> mCalls = new ArrayList<HttpCall>();
    private int mConnectTimeout = DEFAULT_TIMEOUT;
    private int mResponseTimeout = DEFAULT_TIMEOUT;
    private boolean mEnableRedirects = true;
    private int mMaxRetries = 5;
    private int mRetrySleep = 1500;
    private boolean mUrlEncodingEnabled = true;

    public AsyncHttpClient() {
    }

    /**
     * The ports are the defaults of the url schemes; the connection layer uses them anyway.
     */
    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    }

    public static void allowRetryExceptionClass(Class<?> cls) {
        HttpCall.allowRetry(cls);
    }

    public void setEnableRedirects(boolean enableRedirects) {
        mEnableRedirects = enableRedirects;
    }

    /**
     * Connect and response timeout; values under 1000 ms keep the default.
     */
    public void setTimeout(int timeout) {
        int value = timeout < 1000 ? DEFAULT_TIMEOUT : timeout;
        mConnectTimeout = value;
        mResponseTimeout = value;
    }

    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        mMaxRetries = retries;
        mRetrySleep = timeout;
    }

    public void setURLEncodingEnabled(boolean enabled) {
        mUrlEncodingEnabled = enabled;
    }

    public void removeHeader(String name) {
        mClientHeaders.remove(name);
    }

    public RequestHandle get(String url, AsyncHttpResponseHandler handler) {
        return send("GET", url, null, null, null, handler);
    }

    public RequestHandle get(Context context, String url, AsyncHttpResponseHandler handler) {
        return send("GET", url, null, null, null, handler);
    }

    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler handler) {
        return send("GET", url, headers, params, null, handler);
    }

    public RequestHandle head(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler handler) {
        return send("HEAD", url, headers, params, null, handler);
    }

    public RequestHandle post(Context context, String url, Header[] headers, RequestParams params, String contentType,
            AsyncHttpResponseHandler handler) {
        return send("POST", url, headers, params, contentType, handler);
    }

    /**
     * Cancels every unfinished request tagged with tag.
     */
    public void cancelRequestsByTAG(Object tag, boolean mayInterruptIfRunning) {
        synchronized (mCalls) {
            for (Iterator<HttpCall> it = mCalls.iterator(); it.hasNext(); ) {
                HttpCall call = it.next();
                if (call.isFinished()) {
                    it.remove();
                } else if (tag != null && tag.equals(call.getTag())) {
                    call.cancel(mayInterruptIfRunning);
                    it.remove();
                }
            }
        }
    }

    private RequestHandle send(String method, String url, Header[] headers, RequestParams params, String contentType,
            AsyncHttpResponseHandler handler) {
        Map<String, String> requestHeaders = new LinkedHashMap<String, String>(mClientHeaders);
        if (headers != null) {
            for (Header header : headers) {
                requestHeaders.put(header.getName(), header.getValue());
            }
        }
        String target = mUrlEncodingEnabled && url != null ? url.replace(" ", "%20") : url;
        HttpCall call = new HttpCall(method, target, requestHeaders,
                params == null ? null : params.urlParams, params == null ? null : params.fileParams, contentType,
                handler.receiver(), mConnectTimeout, mResponseTimeout, mEnableRedirects, mMaxRetries, mRetrySleep);
        synchronized (mCalls) {
            for (Iterator<HttpCall> it = mCalls.iterator(); it.hasNext(); ) {
                if (it.next().isFinished()) {
                    it.remove();
                }
            }
            mCalls.add(call);
        }
        call.setFuture(mExecutor.submit(call));
        return new RequestHandle(call);
    }
}
