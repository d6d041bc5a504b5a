/*
 * Sends JSON GET and POST requests asynchronously through one shared OkHttp client and reports
 * whether a URL already has a call running or queued. Each send method moves to the MspExecutor,
 * checks the URL, builds the request and enqueues it. The caller's Callback therefore fires on an
 * OkHttp thread, or on the executor thread when the URL is rejected. isUrlInCallQueue checks only
 * this client's dispatcher.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.executor.impl.MspExecutor;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.TokenMaskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";

    /**
     * Built once during class initialization, so the interceptor keeps whatever context
     * MspSdkManager returns the first time OkHttpUtil is touched. The pool keeps at most 5 idle
     * connections for 5 seconds each.
     */
    private static final OkHttpClient M_OKHTTP_CLIENT = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(new PublicParamInterceptor(MspSdkManager.getInstance().getContext()))
            .build();

    /**
     * do get async
     *
     * @param url      url
     * @param callback call back
     */
    public static void doGetAsync(Context context, String url, Callback callback) {
        // deal with get and post request in a non main thread
        MspExecutor.getInstance().execute(() -> {
            MspLog.debug(TAG,() -> "doGetAsync() url:" + TokenMaskUtil.mask(url));
            HttpUrl httpUrl = HttpUrl.parse(url);
            // A rejected URL never reaches OkHttp, so the failure is reported with a null Call,
            // and callbacks must not dereference it.
            if (httpUrl == null) { // null check
                MspLog.warn(TAG, "doGetAsync() url not acceptable");
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            final Request.Builder builder = new Request.Builder()
                    .url(url)
                    .get()
                    .addHeader("Content-Type", "application/json");
            // enqueue returns at once, and the response or network failure reaches the callback on
            // an OkHttp dispatcher thread.
            M_OKHTTP_CLIENT.newCall(builder.build()).enqueue(callback);
        });
    }

    public static void doPostAsync(Context context, String url, final String content,
                                    Callback callback) {
        // deal with get and post request in a non main thread
        MspExecutor.getInstance().execute(() -> {
            MspLog.debug(TAG,() -> "doPostAsync() url:" + TokenMaskUtil.mask(url));
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                MspLog.error(TAG, "doPostAsync() url not acceptable ");
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            // The body has no media type, so the added Content-Type header is the only one sent.
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            final RequestBody body = RequestBody.create(null, content.getBytes());
            final Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json");
            M_OKHTTP_CLIENT.newCall(builder.build()).enqueue(callback);
        });
    }

    /**
     * Lets other code send through the same pool, timeouts and interceptor.
     */
    public static OkHttpClient get() {
        return M_OKHTTP_CLIENT;
    }

    /**
     * 判断给定url是否在请求调用队列中
     *
     * @param urlString 要确认的url
     * @return 在队列中或执行中则返回true, 否则false
     */
    public static boolean isUrlInCallQueue(String urlString) {
        HttpUrl httpUrl = HttpUrl.parse(urlString);
        if (httpUrl == null) {
            return false;
        }
        boolean isUrlInQueue = false;
        OkHttpClient client = OkHttpUtil.get();
        // These are snapshots covering executing calls and async calls waiting for a slot. A
        // doGetAsync or doPostAsync request still waiting on the MspExecutor has no Call yet, so
        // it is not found.
        List<Call> runningCalls = client.dispatcher().runningCalls();
        List<Call> queuedCalls = client.dispatcher().queuedCalls();
        List<Call> allCalls = new ArrayList<>(runningCalls.size() + queuedCalls.size());
        allCalls.addAll(runningCalls);
        allCalls.addAll(queuedCalls);
        if (!allCalls.isEmpty()) {
            for (Call call : allCalls) {
                Request request = call.request();
                if (request != null && httpUrl.equals(request.url())) {
                    isUrlInQueue = true;
                    break;
                }
            }
        }
        return isUrlInQueue;
    }
}
