// Stand-in for com.baidu.swan.pms.network.download.request.ResponseWrapper of Baidu's swan package
// service (no registry serves it): called members only; an HTTP response's code and body,
// closed with the response.
package com.baidu.swan.pms.network.download.request;

import java.io.Closeable;

import okhttp3.Response;

public class ResponseWrapper implements Closeable {
    private final Response mResponse;

    public ResponseWrapper(Response response) {
        mResponse = response;
    }

    public int code() {
        return mResponse.code();
    }

    public ResponseBodyWrapper body() {
        return mResponse.body() == null ? null : new ResponseBodyWrapper(mResponse.body());
    }

    @Override
    public void close() {
        mResponse.close();
    }
}
