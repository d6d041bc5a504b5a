/*
 * Provides the WebView-bridge versions of the network calls. Each method receives a plain string
 * from JavaScript and returns a JSON string. The per-call flow matches the V8 module: cached or
 * newly built handler, shouldInterceptApi gate, MasterIsolationHelper gate, optional parse to
 * JSONObject, then the handler call. The cache keys are the same strings as in the V8 module, but
 * each instance has its own mApis, so handlers are never shared across modules. Within one
 * instance, RequestApi is shared by request and cancelRequest, and NetworkApi by getNetworkType
 * and networkStatusChange.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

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

/**
 * Kept through shrinking because JavaScript calls these methods by name.
 */
@Keep
public class SwanApi$$NetworkWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Context handed to every handler built here. The isolation checks also use it to obtain the
     * current JS container.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Per-instance handler cache. A key used by two methods means both methods call the same
     * handler object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    /**
     * Stores the context only. Handlers are created lazily on first use.
     */
    public SwanApi$$NetworkWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    @JavascriptInterface
    public String callService(String param0ZeusParams) {
        // Reuses the cached entry when it is a CallServiceApi. Otherwise a new one is created and
        // cached under this key.
        Object cachedApi = mApis.get("-1076509454");
        CallServiceApi targetApi;
        if (cachedApi != null && cachedApi instanceof CallServiceApi) {
            targetApi = (CallServiceApi) cachedApi;
        } else {
            targetApi = new CallServiceApi(mSwanApiContext);
            mApis.put("-1076509454", targetApi);
        }
        // If the gate reports interception (first is true), the result it provides is returned and
        // nothing else runs.
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/callService");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        // Checked only after the first gate. An intercepted container for "Network.callService"
        // gets the fixed 1001 error.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.callService")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The bridge string goes to the handler unchanged, with no JSON parsing in this method.
        ISwanApiResult result = targetApi.callService(param0ZeusParams);
        // A missing result is reported to JavaScript as an empty string.
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String cancelRequest(String param0ZeusParams) {
        // Same key as request, so cancellation goes to the same RequestApi instance that request
        // uses in this module.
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
        ISwanApiResult result = targetApi.cancelRequest(param0ZeusParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String getBackgroundFetchData(String param0ZeusParams) {
        // Separate key, held only by this method.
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
        // Uses the string overload of parseParams. A failed parse returns its own error result as
        // the response.
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0ZeusParams);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        // Even a successful parse can produce a null object. That case is rejected with
        // ILLEGAL_PARAMS_NULL_JSONOBJECT before the handler is reached.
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
        // No argument means no parsing. The NetworkApi cached here is the one networkStatusChange
        // also uses.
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
    public String networkStatusChange(String param0ZeusParams) {
        // Shares the NetworkApi entry with getNetworkType.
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
        // The raw string is passed straight to the handler.
        ISwanApiResult result = targetApi.networkStatusChange(param0ZeusParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String request(String param0ZeusParams) {
        // The finally block makes every exit path call markEnd("request"), including gate
        // rejections, parameter errors and exceptions.
        try {
            // Timing starts before the handler lookup, so it includes the gates and string
            // parsing.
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
            // The string is parsed into a JSONObject here. Both a failed parse and a null object
            // stop the call before RequestApi.request runs.
            Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0ZeusParams);
            if (!paramsPair.first.isSuccess()) {
                return paramsPair.first.toJsonString();
            }
            JSONObject param0JsonParams = paramsPair.second;
            if (param0JsonParams == null) {
                return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
            }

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
