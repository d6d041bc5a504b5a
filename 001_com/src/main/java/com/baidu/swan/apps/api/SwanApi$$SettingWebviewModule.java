/*
 * Exposes the same setting and user-info queries to JavaScript on a WebView bridge, with the same
 * cache keys, check names and delegate calls as SwanApi$$SettingV8Module. Each call gets a cached
 * API object, runs shouldInterceptApi and then MasterIsolationHelper.intercept, and calls the
 * delegate only if neither check intercepts. The result is returned as a JSON string, or an empty
 * string when it is null. Because mApis is an instance field, this module and the V8 module keep
 * separate caches and separate API objects.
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
public class SwanApi$$SettingWebviewModule {
    private static final String TAG = "Api-Base";
    private final static boolean DEBUG = false;
    /**
     * Holds this module's API objects; a concurrent map because bridge calls come in on a thread
     * other than the UI thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Handed to every API constructor here and used for the JS container in each isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SettingWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

        /**
         * Calls SettingApi.getAppInfoSync with no arguments once both checks pass.
         */
        @JavascriptInterface
    public String getAppInfoSync() {
        // Shared by the five SettingApi methods in this class, so they all reuse one instance.
        String apiHashKey = "-594895721";
        Object objApi = mApis.get(apiHashKey);
        SettingApi api;
        // The first call of any of those five finds null, builds the SettingApi and caches it;
        // later calls skip construction.
        if (objApi instanceof SettingApi) {
            api = (SettingApi)objApi;
        } else {
            api = new SettingApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/getAppInfoSync";
        // A true first element means the call is intercepted, and the prepared result in the
        // second element is returned as JSON.
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        // Checked only after the first intercept passes; "Setting.<method>" names this call, and a
        // true result yields the code 1001 error in place of the real answer.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getAppInfoSync"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.getAppInfoSync();
        // A null result from SettingApi is sent back as an empty string.
        return result == null ? "" : result.toJsonString();
    }

        /**
         * The json string reaches SettingApi.getSetting untouched.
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
         * Takes no input; the checks see "swanAPI/getSlaveIdSync" and "Setting.getSlaveIdSync".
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
         * Hands json unchanged to SettingApi.getSwanId after the two checks.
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
         * Hands json unchanged to SettingApi.getUserInfo on the shared SettingApi instance.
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
         * Backed by ActionConfigApi, the only method here not using SettingApi.
         */
        @JavascriptInterface
    public String isAllowedAdOpenAppSync() {
        // Its own key keeps the ActionConfigApi in a separate entry from the shared SettingApi.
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

        // Keeps the "Setting." prefix for the isolation name even though the delegate is
        // ActionConfigApi.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.isAllowedAdOpenAppSync"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.isAllowedAdOpenAppSync();
        // An empty string replaces a null result, matching every other method in this class.
        return result == null ? "" : result.toJsonString();
    }

}
