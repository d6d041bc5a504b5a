/*
 * Builds an HTTP request that sends the OPTIONS method. The builder holds the settings, and
 * build() creates an OptionsRequest from them. When sending, buildOkRequest finishes the inherited
 * okRequestBuilder with the method set. newBuilder reverses this by seeding a fresh builder from
 * the request, optionally bound to another manager, so a request can be altered and rebuilt
 * without changing the original.
 */
package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OptionsRequest extends HttpCommonRequest<OptionsRequest.OptionsRequestBuilder> {
    @Override
    public Request buildOkRequest(RequestBody okBody) {
        // okBody may be null here; OkHttp accepts a missing body for OPTIONS, unlike POST or PUT,
        // which require one.
        return this.okRequestBuilder.method("OPTIONS", okBody).build();
    }

    @Override
    public OptionsRequestBuilder newBuilder() {
        return new OptionsRequestBuilder(this);
    }

    @Override
    public OptionsRequestBuilder newBuilder(AbstractHttpManager httpManager) {
        return new OptionsRequestBuilder(this, httpManager);
    }

    public OptionsRequest(OptionsRequestBuilder builder) {
        super(builder);
    }

    public static class OptionsRequestBuilder extends HttpCommonRequestBuilder<OptionsRequestBuilder> {
        public OptionsRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public OptionsRequestBuilder(OptionsRequest request) {
            // A null manager is passed on, so the parent constructor decides which manager the
            // copy uses.
            this(request, null);
        }

        public OptionsRequestBuilder(OptionsRequest request, AbstractHttpManager httpManager) {
            super(request, httpManager);
        }

        @Override
        public OptionsRequest build() {
            return new OptionsRequest(this);
        }
    }
}
