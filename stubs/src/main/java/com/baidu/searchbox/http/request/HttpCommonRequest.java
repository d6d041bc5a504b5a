// Stand-in for com.baidu.searchbox.http.request.HttpCommonRequest of Baidu's searchbox host
// framework (no registry serves it): called members only. A request built from its builder's url
// and manager; each subclass turns it into an OkHttp request with its own HTTP method.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpCommonRequest<T extends HttpCommonRequestBuilder<T>> {
    protected final Request.Builder okRequestBuilder;
    protected final String url;
    protected final AbstractHttpManager httpManager;

    protected HttpCommonRequest(HttpCommonRequestBuilder<T> builder) {
        url = builder.url;
        httpManager = builder.httpManager;
        okRequestBuilder = new Request.Builder().url(builder.url);
    }

    public abstract Request buildOkRequest(RequestBody okBody);

    public abstract T newBuilder();

    public abstract T newBuilder(AbstractHttpManager httpManager);
}
