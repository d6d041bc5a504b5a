/*
 * Routes three location calls from the V8 script engine to one GetLocationApi: a one-off
 * getLocation, and the start and stop of continuous updates. Each method fetches or creates the
 * shared API object from a map keyed by a fixed string. It then asks SwanApiSafeUtils whether to
 * intercept, then MasterIsolationHelper whether the JS container must be blocked. Only after both
 * checks pass does it forward to the API and turn the result into a JSON string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.location.GetLocationApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
@SuppressWarnings("unused")
public class SwanApi$$LocationServiceV8Module {

    private ISwanApiContext mSwanApiContext;
    /**
     * Has one map per module instance, and all three methods use the same key, so
     * stopLocationUpdate acts on the same GetLocationApi that startLocationUpdate used, as long as
     * callers keep using this module object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;
    @JavascriptInterface
    public String getLocation(String params) {
        GetLocationApi api;
        // If the slot holds something other than a GetLocationApi, a new one is built and
        // overwrites it.
        Object apiInCache = mApis.get("-397373095");
        if (apiInCache != null && (apiInCache instanceof GetLocationApi)) {
            api = (GetLocationApi) apiInCache;
        } else {
            api = new GetLocationApi(mSwanApiContext);
            mApis.put("-397373095", api);
        }
        // The safety check runs before the isolation check, so a call rejected here returns its
        // own result and the isolation helper is never consulted.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // An isolation intercept returns a fixed result with code 1001 and the message shown, and
        // the API is never called.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The params string from script is passed through unparsed; this layer does no validation
        // of it.
        ISwanApiResult res = api.getLocation(params);
        return res == null?"":res.toJsonString();
    }
    @JavascriptInterface
    public String startLocationUpdate(String params) {
        GetLocationApi api;
        Object apiInCache = mApis.get("-397373095");
        if (apiInCache != null && (apiInCache instanceof GetLocationApi)) {
            api = (GetLocationApi) apiInCache;
        } else {
            api = new GetLocationApi(mSwanApiContext);
            mApis.put("-397373095", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startLocationUpdate");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.startLocationUpdate")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Starting updates uses the cached instance, so later stop calls here reach the object
        // that holds this update session.
        ISwanApiResult res = api.startLocationUpdate(params);
        return res == null?"":res.toJsonString();
    }
    @JavascriptInterface
    public String stopLocationUpdate() {
        GetLocationApi api;
        Object apiInCache = mApis.get("-397373095");
        if (apiInCache != null && (apiInCache instanceof GetLocationApi)) {
            api = (GetLocationApi) apiInCache;
        } else {
            api = new GetLocationApi(mSwanApiContext);
            mApis.put("-397373095", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopLocationUpdate");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.stopLocationUpdate")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Stop takes no params, and like the other two it turns a null result into an empty string
        // instead of JSON.
        ISwanApiResult res = api.stopLocationUpdate();
        return res == null?"":res.toJsonString();
    }
}
