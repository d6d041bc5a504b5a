/*
 * Builds an HTTP request that uses the TRACE method, following the same builder pattern as its
 * sibling request types. build() turns the builder into a TraceRequest. buildOkRequest is the step
 * that fixes the method on the inherited okRequestBuilder before OkHttp builds the final Request.
 * newBuilder seeds a builder from an existing request so it can be modified and rebuilt.
 */
package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;

import okhttp3.Request;
import okhttp3.RequestBody;

public class TraceRequest extends HttpCommonRequest<TraceRequest.TraceRequestBuilder> {
    @Override
    public Request buildOkRequest(RequestBody okBody) {
        // OkHttp does not require a body for TRACE, so a null okBody is accepted at this step.
        return this.okRequestBuilder.method("TRACE", okBody).build();
    }

    @Override
    public TraceRequestBuilder newBuilder() {
        return new TraceRequestBuilder(this);
    }

    @Override
    public TraceRequestBuilder newBuilder(AbstractHttpManager httpManager) {
        return new TraceRequestBuilder(this, httpManager);
    }

    public TraceRequest(TraceRequestBuilder builder) {
        super(builder);
    }

    public static class TraceRequestBuilder extends HttpCommonRequestBuilder<TraceRequestBuilder> {
        public TraceRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public TraceRequestBuilder(TraceRequest request) {
            // Forwards with a null manager so there is one copy constructor path into the parent.
            this(request, null);
        }

        public TraceRequestBuilder(TraceRequest request, AbstractHttpManager httpManager) {
            super(request, httpManager);
        }

        @Override
        public TraceRequest build() {
            return new TraceRequest(this);
        }
    }
}
