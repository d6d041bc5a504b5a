/*
 * Exposes network calls to a V8 JavaScript context as @JavascriptInterface methods that each
 * return a JSON string. Every method takes the same path: get the handler object stored in mApis
 * under a fixed key, or create and store it; run the shouldInterceptApi gate, then the
 * MasterIsolationHelper gate; where the handler needs JSON, convert the JsObject argument; then
 * call the handler and serialize its result. Handlers live as long as this module instance.
 * request and cancelRequest share one RequestApi, and getNetworkType and networkStatusChange share
 * one NetworkApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.network.CallServiceApi;
import com.baidu.swan.apps.api.module.network.NetworkApi;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.performance.SwanSpecifiedApiMarker;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.lightframe.prefetch.GetBackgroundFetchDataApi;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@Keep
public class SwanApi$$NetworkV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Passed to every handler this module creates. It is also asked for the JS container during
     * each isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Handler cache keyed by fixed strings. Methods that use the same key work on one shared
     * handler instance. ConcurrentHashMap keeps lookups and stores on the map itself consistent
     * when bridge calls arrive on different threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    /**
     * Only stores the context. No handler is built until the first bridge call that needs it.
     */
    public SwanApi$$NetworkV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    @JavascriptInterface
    public String callService(String params) {
        // The cached entry is used only if it is a CallServiceApi. On a miss, or if the entry has
        // another type, a new handler is built and stored under the key so later calls reuse it.
        Object cachedApi = mApis.get("-1076509454");
        CallServiceApi targetApi;
        if (cachedApi != null && cachedApi instanceof CallServiceApi) {
            targetApi = (CallServiceApi) cachedApi;
        } else {
            targetApi = new CallServiceApi(mSwanApiContext);
            mApis.put("-1076509454", targetApi);
        }
        // First gate. When the pair's first element is true, its second element is sent back as
        // the response and the handler never runs.
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/callService");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        // Runs only after the first gate passes. If the container is intercepted for
        // "Network.callService", the caller gets a fixed error with code 1001 instead of a handler
        // result.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.callService")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The raw string goes to the handler unparsed, so any parsing is left to CallServiceApi.
        ISwanApiResult result = targetApi.callService(params);
        // A null handler result becomes an empty string, not a JSON body.
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String cancelRequest(String params) {
        // Uses the same key as request, so whichever of the two runs first creates the RequestApi
        // that both then use.
        Object cachedApi = mApis.get("968563034");
        RequestApi targetApi;
        if (cachedApi != null && cachedApi instanceof RequestApi) {
            targetApi = (RequestApi) cachedApi;
        } else {
            targetApi = new RequestApi(mSwanApiContext);
            mApis.put("968563034", targetApi);
        }
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/cancelRequest");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.cancelRequest")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // As with callService, the raw string is passed through without a parse step here.
        ISwanApiResult result = targetApi.cancelRequest(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String getBackgroundFetchData(JsObject param0) {
        // Builds or reuses the GetBackgroundFetchDataApi under its own key. No other method in
        // this module shares that key.
        Object cachedApi = mApis.get("385865115");
        GetBackgroundFetchDataApi targetApi;
        if (cachedApi != null && cachedApi instanceof GetBackgroundFetchDataApi) {
            targetApi = (GetBackgroundFetchDataApi) cachedApi;
        } else {
            targetApi = new GetBackgroundFetchDataApi(mSwanApiContext);
            mApis.put("385865115", targetApi);
        }
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/getBackgroundFetchData");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.getBackgroundFetchData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Converts the JsObject into a JSONObject. If parsing fails, the failure result from
        // parseParams is returned as the response.
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        // A parse marked as successful can still yield no object. That case gets its own
        // ILLEGAL_PARAMS_NULL_JSONOBJECT error rather than reaching the handler with null.
        if (param0JsonParams == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }

        ISwanApiResult result = targetApi.getBackgroundFetchData(param0JsonParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String getNetworkType() {
        // Takes no arguments, so there is no parse step. The key is shared with
        // networkStatusChange, so both calls go to one NetworkApi.
        Object cachedApi = mApis.get("453220699");
        NetworkApi targetApi;
        if (cachedApi != null && cachedApi instanceof NetworkApi) {
            targetApi = (NetworkApi) cachedApi;
        } else {
            targetApi = new NetworkApi(mSwanApiContext);
            mApis.put("453220699", targetApi);
        }
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/getNetworkType");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.getNetworkType")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = targetApi.getNetworkType();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String networkStatusChange(String params) {
        // Same key as getNetworkType, so the NetworkApi created by either call serves both.
        Object cachedApi = mApis.get("453220699");
        NetworkApi targetApi;
        if (cachedApi != null && cachedApi instanceof NetworkApi) {
            targetApi = (NetworkApi) cachedApi;
        } else {
            targetApi = new NetworkApi(mSwanApiContext);
            mApis.put("453220699", targetApi);
        }
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/networkStatusChange");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.networkStatusChange")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = targetApi.networkStatusChange(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String request(JsObject param0) {
        // The try/finally makes markEnd("request") run on every exit: a gate rejection, a parse
        // error, a null result, a normal return or a thrown exception. Every markStart is
        // therefore paired.
        try {
            // markStart is called before the cache lookup, so the measured span covers both gates
            // and parameter parsing, not only the handler call.
            SwanSpecifiedApiMarker.getInstance().markStart("request");
            Object cachedApi = mApis.get("968563034");
            RequestApi targetApi;
            if (cachedApi != null && cachedApi instanceof RequestApi) {
                targetApi = (RequestApi) cachedApi;
            } else {
                targetApi = new RequestApi(mSwanApiContext);
                mApis.put("968563034", targetApi);
            }
            Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/request");
            if (safePair.first) {
                return safePair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.request")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // request is the only method here that both records timing and parses a JsObject. It
            // uses the same parse-then-null-check sequence as getBackgroundFetchData.
            Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0);
            if (!paramsPair.first.isSuccess()) {
                return paramsPair.first.toJsonString();
            }
            JSONObject param0JsonParams = paramsPair.second;
            if (param0JsonParams == null) {
                return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
            }

            // Receives the parsed object, and can run only after both gates and both parameter
            // checks have passed.
            ISwanApiResult result = targetApi.request(param0JsonParams);
            if (result == null) {
                return "";
            }
            return result.toJsonString();
        } finally {
            SwanSpecifiedApiMarker.getInstance().markEnd("request");
        }
    }
}
