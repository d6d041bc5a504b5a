// Stand-in for com.baidu.searchbox.http.request.HttpRequest of Baidu's searchbox host framework (no
// registry serves it): called members only. Sends its request through OkHttp off the calling thread.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private final OkHttpClient mClient;
    private final Request mRequest;

    HttpRequest(OkHttpClient client, Request request) {
        mClient = client;
        mRequest = request;
    }

    public <T> void executeStat(final StatResponseCallback<T> callback) {
        final NetworkStatRecord record = new NetworkStatRecord();
        record.url = mRequest.url().toString();
        record.startTs = System.currentTimeMillis();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                record.responseTs = System.currentTimeMillis();
                T result;
                try {
                    result = callback.parseResponse(response, response.code(), record);
                } catch (Exception e) {
                    callback.onFail(e);
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(result, response.code());
            }
        });
    }
}
