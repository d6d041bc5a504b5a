/*
 * Exposes app-setting and user-info queries to JavaScript. Each method gets a cached API object
 * from mApis or builds one, runs shouldInterceptApi, then MasterIsolationHelper.intercept with a
 * "Setting.<method>" name, and only then calls the delegate. The result is returned as a JSON
 * string, or an empty string when it is null. Five methods share one cache key and therefore one
 * SettingApi; isAllowedAdOpenAppSync uses a separate key for an ActionConfigApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.setting.ActionConfigApi;
import com.baidu.swan.apps.api.module.setting.SettingApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$SettingV8Module {
    private static final String TAG = "Api-Base";
    private final static boolean DEBUG = false;
    /**
     * Cache of API objects for this module instance only; another module object keeps a separate
     * map and builds its own instances.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to each API constructor and read for the JS container in every isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SettingV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

        /**
         * Takes no arguments from JavaScript and calls SettingApi.getAppInfoSync directly once
         * both checks pass.
         */
        @JavascriptInterface
    public String getAppInfoSync() {
        // getSetting, getSlaveIdSync, getSwanId and getUserInfo use this same key string, so all
        // five methods work on one SettingApi instance.
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        // A null entry fails instanceof, so the first setting call of any of the five builds the
        // SettingApi and stores it for the rest.
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getAppInfoSync";
        // When the first element of the returned pair is true, its second element is the response,
        // and neither the isolation check nor the delegate runs.
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        // Reached only if the first check allowed the call; a true result here returns an error
        // with code 1001 and skips the delegate.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getAppInfoSync"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getAppInfoSync();
        // An empty string stands in for a null delegate result.
        return result == null ? "" : result.toJsonString();
    }

        /**
         * The json argument goes to SettingApi.getSetting exactly as received; this layer does no
         * parsing.
         */
        @JavascriptInterface
    public String getSetting(String json) {
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getSetting";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSetting"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getSetting(json);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * No-argument method whose checks use the names "swanAPI/getSlaveIdSync" and
         * "Setting.getSlaveIdSync".
         */
        @JavascriptInterface
    public String getSlaveIdSync() {
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getSlaveIdSync";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSlaveIdSync"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getSlaveIdSync();
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Forwards json unchanged to SettingApi.getSwanId after both checks.
         */
        @JavascriptInterface
    public String getSwanId(String json) {
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getSwanId";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSwanId"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getSwanId(json);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Forwards json unchanged to SettingApi.getUserInfo, on the same shared SettingApi
         * instance as the other four setting methods.
         */
        @JavascriptInterface
    public String getUserInfo(String json) {
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getUserInfo";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getUserInfo"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getUserInfo(json);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * The only method in this module backed by ActionConfigApi instead of SettingApi.
         */
        @JavascriptInterface
    public String isAllowedAdOpenAppSync() {
        // A different key from the SettingApi methods, so this object has its own cache entry and
        // never replaces the SettingApi.
        String apiHashKey = "450273045";
        Object objApi = mApis.get(apiHashKey);
        ActionConfigApi api;
        if (objApi instanceof ActionConfigApi) {
            api = (ActionConfigApi)objApi;
        } else {
            api = new ActionConfigApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/isAllowedAdOpenAppSync";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        // The isolation name still uses the "Setting." prefix even though the delegate is
        // ActionConfigApi.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.isAllowedAdOpenAppSync"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.isAllowedAdOpenAppSync();
        // Null becomes an empty string, as in every other method of this module.
        return result == null ? "" : result.toJsonString();
    }

}
