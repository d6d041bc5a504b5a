package com.ixtavio.cmn.func.mixnet.api;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络模块入口: keeps the application context the SDK's requests run with.
 */
public final class MixNet {
    private static final String TAG = "MixNet";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private static volatile MixNet sInstance;

    private volatile Context mContext;

    private MixNet() {
    }

    public static MixNet getInstance() {
        if (sInstance == null) {
            synchronized (MixNet.class) {
                if (sInstance == null) {
                    sInstance = new MixNet();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Runs the request on the calling thread; null when it failed before an answer came. The
     * caller closes the answer.
     */
    public NetResponse execSync(Context context, NetRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.headerMap != null) {
            for (Map.Entry<String, String> header : request.headerMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = null;
        if (request.data != null) {
            String contentType = request.headerMap == null ? null : request.headerMap.get("Content-Type");
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), request.data);
        }
        builder.method(request.httpMethod, body);
        try {
            Response response = CLIENT.newCall(builder.build()).execute();
            return new NetResponse(response.code(), response.body() == null ? null : response.body().byteStream(), response);
        } catch (IOException e) {
            LogTool.w(TAG, "execSync " + request.url, e);
            return null;
        }
    }
}
