package com.ixtavio.cmn.func.mixnet.api;

import java.util.Map;

/**
 * One request of the network module: url, HTTP method (GET unless set), headers and body.
 */
public final class NetRequest {
    public final String url;
    public final String httpMethod;
    public final Map<String, String> headerMap;
    public final byte[] data;

    private NetRequest(Builder builder) {
        url = builder.url;
        httpMethod = builder.httpMethod;
        headerMap = builder.headerMap;
        data = builder.data;
    }

    public static final class Builder {
        private String url;
        private String httpMethod = "GET";
        private Map<String, String> headerMap;
        private byte[] data;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
