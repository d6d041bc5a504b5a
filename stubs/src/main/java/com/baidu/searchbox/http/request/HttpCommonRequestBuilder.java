// Stand-in for com.baidu.searchbox.http.request.HttpCommonRequestBuilder of Baidu's searchbox host
// framework (no registry serves it): called members only. Holds the url and the manager of the
// request it builds; a builder made from a request starts from that request's url.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

public abstract class HttpCommonRequestBuilder<T extends HttpCommonRequestBuilder<T>> {
    String url;
    final AbstractHttpManager httpManager;

    protected HttpCommonRequestBuilder(AbstractHttpManager httpManager) {
        this.httpManager = httpManager;
    }

    protected HttpCommonRequestBuilder(HttpCommonRequest<T> request, AbstractHttpManager httpManager) {
        this.url = request.url;
        this.httpManager = httpManager;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract HttpCommonRequest<T> build();
}
