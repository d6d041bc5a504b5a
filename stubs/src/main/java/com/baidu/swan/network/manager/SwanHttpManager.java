// Stand-in for com.baidu.swan.network.manager.SwanHttpManager of Baidu's swan network module (no
// registry serves it): called members only. The one OkHttp client of smart-program requests; applies
// a request's config (cancel tag, user agent) to its builder; every request has the swan timeout;
// runs a GET request and hands its answer to the config's callback.
package com.baidu.swan.network.manager;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.swan.network.config.SwanNetworkConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SwanHttpManager {
    private static final SwanHttpManager DEFAULT = new SwanHttpManager();
    private static final long TIMEOUT_SECONDS = 60;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private SwanHttpManager() {
    }

    public static SwanHttpManager getDefault() {
        return DEFAULT;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Whether requests may carry the framework user agent when they have none; on (no A/B switch here). */
    public boolean enableFrameworkUa() {
        return true;
    }

    public void setNetworkConfig(HttpRequestBuilder builder, SwanNetworkConfig config) {
        if (config.tag != null) {
            builder.tag(config.tag);
        }
        String agent = System.getProperty("http.agent");
        if (config.isAddUa && agent != null) {
            builder.setHeader("User-Agent", agent);
        }
    }

    public void execGetRequest(final SwanNetworkConfig config) {
        final ResponseCallback<?> callback = config.responseCallback;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(config.url);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFail(e);
            }
            return;
        }
        String agent = System.getProperty("http.agent");
        if (config.isAddUa && agent != null) {
            builder.header("User-Agent", agent);
        }
        String cookie = config.isAddCookie ? android.webkit.CookieManager.getInstance().getCookie(config.url) : null;
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        if (config.tag != null) {
            builder.tag(config.tag);
        }
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    deliver(callback, response);
                }
                response.close();
            }
        });
    }

    private static <T> void deliver(ResponseCallback<T> callback, Response response) {
        T result;
        try {
            result = callback.parseResponse(response, response.code());
        } catch (Exception e) {
            callback.onFail(e);
            return;
        }
        callback.onSuccess(result, response.code());
    }
}
