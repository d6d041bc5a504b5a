// Stand-in for com.baidu.swan.apps.model.SwanAppParam of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. A page's launch parameters, built by its Builder and
// carried in a fragment's arguments as a JSON string.
package com.baidu.swan.apps.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppParam {
    private String mPage;
    private String mParams;
    private String mBaseUrl;
    private boolean mIsFirstPage;
    private String mRouteType;
    private String mRouteId;
    private String mScene;
    private boolean mCoreReady;

    /** The page path, without its query. */
    public String getPage() {
        return mPage;
    }

    public String getParams() {
        return mParams;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getRouteType() {
        return mRouteType;
    }

    public String getRouteId() {
        return mRouteId;
    }

    public String getScene() {
        return mScene;
    }

    public boolean getCoreReady() {
        return mCoreReady;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", mPage).put("params", mParams).put("baseUrl", mBaseUrl)
                    .put("isFirstPage", mIsFirstPage).put("routeType", mRouteType).put("routeId", mRouteId)
                    .put("scene", mScene).put("coreReady", mCoreReady);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The parameters from toJSONString's form; null for an empty or unparsable string. */
    public static SwanAppParam createSwanAppParam(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Builder().setPage(object.optString("page")).setParams(object.optString("params"))
                    .setBaseUrl(object.optString("baseUrl")).setIsFirstPage(object.optBoolean("isFirstPage"))
                    .setRouteType(object.optString("routeType")).setRouteId(object.optString("routeId"))
                    .setScene(object.optString("scene")).setCoreReady(object.optBoolean("coreReady")).build();
        } catch (JSONException e) {
            return null;
        }
    }

    public static class Builder {
        private final SwanAppParam mParam = new SwanAppParam();

        public Builder setPage(String page) {
            mParam.mPage = page;
            return this;
        }

        public Builder setParams(String params) {
            mParam.mParams = params;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            mParam.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setIsFirstPage(boolean isFirstPage) {
            mParam.mIsFirstPage = isFirstPage;
            return this;
        }

        public Builder setRouteType(String routeType) {
            mParam.mRouteType = routeType;
            return this;
        }

        public Builder setRouteId(String routeId) {
            mParam.mRouteId = routeId;
            return this;
        }

        public Builder setScene(String scene) {
            mParam.mScene = scene;
            return this;
        }

        public Builder setCoreReady(boolean coreReady) {
            mParam.mCoreReady = coreReady;
            return this;
        }

        public SwanAppParam build() {
            return mParam;
        }
    }
}
