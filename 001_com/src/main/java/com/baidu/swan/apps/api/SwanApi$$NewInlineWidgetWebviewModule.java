/*
 * Provides the WebView-bridge versions of blur and focus. Each takes a JSON string from JavaScript
 * and returns a JSON string result. Both methods share one InlineWidgetV2Api, cached under the
 * same key, and each call passes the shouldInterceptApi gate and then the MasterIsolationHelper
 * gate. The string is then parsed into a JSONObject and the handler is called. The key matches the
 * V8 module's, but this instance keeps its own mApis, so the two modules do not share a handler.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.inlinewidgetv2.InlineWidgetV2Api;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Kept through shrinking because the bridge methods are called by name from JavaScript.
 */
@Keep
public class SwanApi$$NewInlineWidgetWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Context used to build the handler and to look up the JS container in each isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Per-instance cache that holds the one handler shared by blur and focus.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    public SwanApi$$NewInlineWidgetWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    @JavascriptInterface
    public String blur(String param0ZeusParams) {
        // Reuses the cached InlineWidgetV2Api. If the entry is absent or has another type, a new
        // handler is built and stored.
        Object cachedApi = mApis.get("-507258837");
        InlineWidgetV2Api targetApi;
        if (cachedApi != null && cachedApi instanceof InlineWidgetV2Api) {
            targetApi = (InlineWidgetV2Api) cachedApi;
        } else {
            targetApi = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", targetApi);
        }
        // When the gate reports interception, its result is returned and the handler is not
        // touched.
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/blur");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        // Checked only after the first gate. An intercepted container for "NewInlineWidget.blur"
        // gets the 1001 error.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "NewInlineWidget.blur")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Parses the raw string into a JSONObject. A parse failure is returned as the response.
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0ZeusParams);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        // A parse marked as successful may still give null. That is reported as
        // ILLEGAL_PARAMS_NULL_JSONOBJECT.
        if (param0JsonParams == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }

        ISwanApiResult result = targetApi.blur(param0JsonParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    @JavascriptInterface
    public String focus(String param0ZeusParams) {
        // Uses the same key as blur, so both calls go to one handler instance.
        Object cachedApi = mApis.get("-507258837");
        InlineWidgetV2Api targetApi;
        if (cachedApi != null && cachedApi instanceof InlineWidgetV2Api) {
            targetApi = (InlineWidgetV2Api) cachedApi;
        } else {
            targetApi = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", targetApi);
        }
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/focus");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "NewInlineWidget.focus")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0ZeusParams);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        if (param0JsonParams == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }

        // Runs only after both gates and both parameter checks pass. A null result becomes an
        // empty string.
        ISwanApiResult result = targetApi.focus(param0JsonParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }
}
