/*
 * Result of an HTTP request: a status code, response headers, body bytes and any Throwable raised,
 * created only through the nested Builder. CODE_OCCUR_EXCEPTION (-10000) lies outside the range of
 * HTTP status codes, so a response carrying it can be told apart from one a server returned.
 */
package com.ixtavio.cmn.biz.monitor.net;

import java.util.HashMap;
import java.util.Map;

public class NetResponse {
    public static final int CODE_OCCUR_EXCEPTION = -10000;
    
    private int mCode = 0;

    private Map<String, String> mHeaderMap = null;

    private byte[] mData = null;

    private Throwable mThrowable;

    private NetResponse(int code, Map<String, String> headerMap, byte[] data, Throwable throwable) {
        mCode = code;
        mHeaderMap = headerMap;
        mData = data;
        mThrowable = throwable;
    }

    public int getCode() {
        return mCode;
    }

    public byte[] getData() {
        return mData;
    }

    public Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public static class Builder {
        private int mCode = 0;

        private Map<String, String> mHeaderMap = new HashMap<>();

        private byte[] mData = null;

        private Throwable throwable;

        public Builder(int code) {
            mCode = code;
        }

        public NetResponse build() {
            return new NetResponse(mCode, mHeaderMap, mData, throwable);
        }

        public Builder setData(byte[] data) {
            mData = data;
            return this;
        }

        /**
         * Null is ignored, so the header map stays the empty map the Builder starts with, and
         * getHeaderMap never returns null for a built response.
         */
        public Builder setHeaderMap(Map<String, String> headerMap) {
            if (headerMap == null) {
                return this;
            }
            mHeaderMap = headerMap;
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }
}
