/*
 * Builds an HTTP request that uses the CONNECT method on top of the shared request framework. A
 * ConnectRequestBuilder collects the settings, and build() wraps them in a ConnectRequest. When
 * the request is sent, buildOkRequest stamps the method onto the inherited okRequestBuilder and
 * produces the OkHttp Request. newBuilder turns an existing request back into a builder, so a
 * changed copy can be made.
 */
package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;

import okhttp3.Request;
import okhttp3.RequestBody;

public class ConnectRequest extends HttpCommonRequest<ConnectRequest.ConnectRequestBuilder> {
    @Override
    public Request buildOkRequest(RequestBody okBody) {
        // The method name goes to OkHttp as written; okBody may be null because OkHttp requires a
        // body only for methods such as POST, not CONNECT.
        return this.okRequestBuilder.method("CONNECT", okBody).build();
    }

    @Override
    public ConnectRequestBuilder newBuilder() {
        return new ConnectRequestBuilder(this);
    }

    @Override
    public ConnectRequestBuilder newBuilder(AbstractHttpManager httpManager) {
        return new ConnectRequestBuilder(this, httpManager);
    }

    public ConnectRequest(ConnectRequestBuilder builder) {
        super(builder);
    }

    public static class ConnectRequestBuilder extends HttpCommonRequestBuilder<ConnectRequestBuilder> {
        public ConnectRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public ConnectRequestBuilder(ConnectRequest request) {
            // Chains to the two-argument constructor with a null manager, so both copy paths run
            // the same parent setup.
            this(request, null);
        }

        public ConnectRequestBuilder(ConnectRequest request, AbstractHttpManager httpManager) {
            super(request, httpManager);
        }

        @Override
        public ConnectRequest build() {
            return new ConnectRequest(this);
        }
    }
}
