package com.heytap.nearx.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain http request description handed to an {@link ICloudHttpClient}: url, headers, form
 * parameters, timeouts in milliseconds (negative means the client's default) and free config
 * values that travel with the request and come back on the response.
 */
public class IRequest {

    private final String url;
    private final Map<String, String> header;
    private final Map<String, String> params;
    private final Map<String, String> configs = new HashMap<>();
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;

    private IRequest(Builder builder) {
        this.url = builder.url;
        this.header = builder.header;
        this.params = builder.params;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public static class Builder {
        private String url = "";
        private final Map<String, String> header = new HashMap<>();
        private final Map<String, String> params = new HashMap<>();
        private int connectTimeout = -1;
        private int readTimeout = -1;
        private int writeTimeout = -1;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** The headers added so far. */
        public Map<String, String> getHeader() {
            return header;
        }

        public Builder addHeader(String key, String value) {
            header.put(key, value);
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setTimeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public IRequest build() {
            return new IRequest(this);
        }
    }
}
