// Stand-in for com.baidu.searchbox.http.request.HttpRequestBuilder of Baidu's searchbox host framework
// (no registry serves it): called members only. Collects a request's method, url, headers and tag
// and builds the request sent through the given OkHttp client.
package com.baidu.searchbox.http.request;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequestBuilder {
    private final OkHttpClient mClient;
    private final Request.Builder mRequest = new Request.Builder();
    private String mMethod = "GET";
    private RequestBody mBody;
    private boolean mStat;

    public HttpRequestBuilder(OkHttpClient client) {
        mClient = client;
    }

    public HttpRequestBuilder url(String url) {
        mRequest.url(url);
        return this;
    }

    public HttpRequestBuilder method(String method, RequestBody body) {
        mMethod = method;
        mBody = body;
        return this;
    }

    public HttpRequestBuilder setHeader(String name, String value) {
        mRequest.header(name, value);
        return this;
    }

    public HttpRequestBuilder tag(Object tag) {
        mRequest.tag(tag);
        return this;
    }

    /** Whether the request keeps a statistics record (handed to StatResponseCallback either way). */
    public HttpRequestBuilder enableStat(boolean enable) {
        mStat = enable;
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(mClient, mRequest.method(mMethod, mBody).build());
    }
}
