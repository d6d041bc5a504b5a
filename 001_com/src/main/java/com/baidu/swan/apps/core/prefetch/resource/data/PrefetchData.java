/*
 * Carries one prefetch request, its resource type, id, URL and parameter map, and is created only
 * through its Builder.
 */
package com.baidu.swan.apps.core.prefetch.resource.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.core.prefetch.resource.task.ResType;

import java.util.Map;
import java.util.UUID;

public class PrefetchData {
    private final ResType mType;
    private final String mId;
    private String mUrl;
    private Map<String, String> mParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    @Override
    public String toString() {
        // Example: id x with URL u prints as "id-x,type-...,url-u"; the params are left out.
        return "id-" + mId + ",type-" + mType + ",url-" + mUrl;
    }

    /**
     * Fields are taken from the builder as they are, so the params map is the caller's own map
     * object and later changes to it show through. One builder can build several instances with
     * the same values.
     */
    private PrefetchData(Builder builder) {
        mId = builder.mId;
        mType = builder.mType;
        mUrl = builder.mUrl;
        mParams = builder.mParams;
    }

    public String getDataId() {
        return mId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public ResType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public static final class Builder {
        private ResType mType;
        private String mId;
        private String mUrl;
        private Map<String, String> mParams;

        public PrefetchData build() {
            return new PrefetchData(this);
        }

        /**
         * if empty, a random string will be set.
         */
        public Builder id(String id) {
            // Only this call sets the id. A null or empty argument becomes a random UUID string,
            // but if id() is never called the id stays null.
            mId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;

            return this;
        }

        public Builder type(ResType type) {
            mType = type;

            return this;
        }

        /**
         * The string is resolved through ResType.typeOf, which decides what an unknown name maps
         * to.
         */
        public Builder type(String type) {
            mType = ResType.typeOf(type);

            return this;
        }

        public Builder params(Map<String, String> params) {
            mParams = params;

            return this;
        }

        public Builder url(String url) {
            mUrl = url;

            return this;
        }
    }

}
