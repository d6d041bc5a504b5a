/*
 * Exposes the same three location calls to WebView script through JavaScript interface methods: a
 * single getLocation, and startLocationUpdate and stopLocationUpdate for continuous updates. A
 * per-instance map holds one GetLocationApi that all three methods fetch or create under one fixed
 * key. Each call first passes the SwanApiSafeUtils check and then the MasterIsolationHelper check
 * before the API runs. The result is returned as a JSON string, or as an empty string when the API
 * returns null.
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
public class SwanApi$$LocationServiceWebviewModule {

    private ISwanApiContext mSwanApiContext;
    /**
     * Although the key matches the one in the V8 location module, this map belongs to this object,
     * so WebView and V8 callers hold separate GetLocationApi instances.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;
    @JavascriptInterface
    public String getLocation(String params) {
        GetLocationApi api;
        // A missing or wrongly typed entry is replaced by a new API object, so the first call of
        // any of the three methods creates the shared instance.
        Object apiInCache = mApis.get("-397373095");
        if (apiInCache != null && (apiInCache instanceof GetLocationApi)) {
            api = (GetLocationApi) apiInCache;
        } else {
            api = new GetLocationApi(mSwanApiContext);
            mApis.put("-397373095", api);
        }
        // When the first element is true, the prepared result is returned at once and neither the
        // isolation check nor the API runs.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Isolation is judged on the JS container from the context, and an intercept yields code
        // 1001 with the fixed message instead of an API result.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The raw params string goes straight to the API; nothing here parses or checks it.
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
        // Update start and stop must reach the same instance, which the shared key makes sure of
        // within this module object.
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
        // Stop takes no arguments and uses the cached API, so it reaches the object that handled
        // the earlier start on this module.
        ISwanApiResult res = api.stopLocationUpdate();
        return res == null?"":res.toJsonString();
    }
}
