/*
 * Holds the description of an HTTP request: URL, method, headers, body bytes and whether the
 * response body is wanted. Requests are created only through the nested Builder, because the
 * constructor is private. The Builder starts from GET, an empty header map, no body and no
 * response data, and build() passes its current fields straight into the new request.
 */
package com.ixtavio.cmn.biz.monitor.net;

import java.util.HashMap;
import java.util.Map;

public class NetRequest {
    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    private String mUrl = null;

    private String mRequestMethod = null;

    private Map<String, String> mHeaderMap = null;

    private byte[] mData = null;

    private boolean mNeedResponseData = false;

    /**
     * Values are kept as given, so the header map and data array are shared with the builder
     * rather than copied.
     */
    private NetRequest(String url, String requestMethod, Map<String, String> headerMap, byte[] data, boolean needResponseData) {
        mUrl = url;
        mRequestMethod = requestMethod;
        mHeaderMap = headerMap;
        mData = data;
        mNeedResponseData = needResponseData;
    }

    public byte[] getData() {
        return mData;
    }

    public Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public boolean getNeedResponseData() {
        return mNeedResponseData;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public static class Builder {
        private String mUrl = null;

        private String mRequestMethod = METHOD_GET;

        /**
         * Starts as an empty map, but setHeaderMap replaces it without a null check, so a request
         * built after setHeaderMap(null) returns null from getHeaderMap.
         */
        private Map<String, String> mHeaderMap = new HashMap<>();

        private byte[] mData = null;

        private boolean mNeedResponseData = false;

        public Builder(String url) {
            mUrl = url;
        }

        /**
         * Each call creates a new request from the builder's current values; the builder can be
         * changed and built again, and those requests share the same header map instance.
         */
        public NetRequest build() {
            return new NetRequest(mUrl, mRequestMethod, mHeaderMap, mData, mNeedResponseData);
        }

        public Builder setData(byte[] data) {
            mData = data;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            mHeaderMap = headerMap;
            return this;
        }

        public Builder setNeedResponseData(boolean needResponseData) {
            mNeedResponseData = needResponseData;
            return this;
        }

        public Builder setRequestMethod(String requestMethod) {
            mRequestMethod = requestMethod;
            return this;
        }
    }
}
