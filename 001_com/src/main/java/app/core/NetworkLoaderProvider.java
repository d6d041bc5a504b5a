package app.core;

import android.text.TextUtils;

import app.core.common.NetLoaderProvider;
import app.core.common.NetResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "netloader" provider: a GET of the url with the params as its query, answered with the body.
 */
public class NetworkLoaderProvider<T> implements NetLoaderProvider<T> {

    @Override
    public void load(String url, Map<String, String> params, final ResponseCallback<T> callback, int requestType) {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onFailure(new NetResponse<T>(null, new IllegalArgumentException("bad url: " + url)));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new NetResponse<T>(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(new NetResponse<T>((T) response.body().string(), null));
                    } else {
                        callback.onFailure(new NetResponse<T>(null, new IOException("http " + response.code())));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public String getRpkInfoUrl() {
        // The tree names no server for a quick app's share info: without it the load fails.
        return null;
    }

    @Override
    public int getRequestType() {
        // The tree names no request types; the only caller hands this back to load, which GETs.
        return 0;
    }
}
