// Stand-in for the android-async-http (loopj) library relocated under
// com.nearme.instant.minigame.loopj: called members only; requests really go out, through the
// request runner of the com.nearme.instant.loopj stand-in.
package com.nearme.instant.minigame.loopj.android.http;

import com.nearme.instant.loopj.android.http.HttpCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends GET requests on worker threads. Timeouts are in milliseconds (values under 1000 keep the
 * default); failed attempts are retried up to the retry count, with the given pause.
 */
public class AsyncHttpClient {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final List<HttpCall> mCalls = new ArrayList<HttpCall>();
    private int mConnectTimeout = DEFAULT_TIMEOUT;
    private int mResponseTimeout = DEFAULT_TIMEOUT;
    private boolean mEnableRedirects = true;
    private int mMaxRetries = 5;
    private int mRetrySleep = 1500;

    public static void allowRetryExceptionClass(Class<?> cls) {
        HttpCall.allowRetry(cls);
    }

    public void setEnableRedirects(boolean enableRedirects) {
        mEnableRedirects = enableRedirects;
    }

    public void setTimeout(int timeout) {
        int value = timeout < 1000 ? DEFAULT_TIMEOUT : timeout;
        mConnectTimeout = value;
        mResponseTimeout = value;
    }

    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout < 1000 ? DEFAULT_TIMEOUT : timeout;
    }

    public void setMaxRetriesAndSleepTime(int retries, int sleepMillis) {
        mMaxRetries = retries;
        mRetrySleep = sleepMillis;
    }

    public RequestHandle get(String url, TempFileAsyncHttpResponseHandler handler) {
        HttpCall call = new HttpCall("GET", url, null, null, null, null, handler.receiver(), mConnectTimeout,
                mResponseTimeout, mEnableRedirects, mMaxRetries, mRetrySleep);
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
}
