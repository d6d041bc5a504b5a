/*
 * Sends blur and focus calls from a V8 JavaScript context to one shared InlineWidgetV2Api. Each
 * result is returned as a JSON string. Both methods look up or create the handler under the same
 * key, pass the shouldInterceptApi and MasterIsolationHelper gates in that order, and convert the
 * JsObject argument to a JSONObject. Only then do they call the handler. The handler is created by
 * whichever of the two methods runs first, and it stays cached for the life of this module
 * instance.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.inlinewidgetv2.InlineWidgetV2Api;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@Keep
public class SwanApi$$NewInlineWidgetV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Context given to the handler when it is built, and queried for the JS container in each
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds at most the single InlineWidgetV2Api used by both methods, since they share one key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    public SwanApi$$NewInlineWidgetV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    @JavascriptInterface
    public String blur(JsObject param0) {
        // The cached entry is used only if it is an InlineWidgetV2Api. Otherwise a new handler is
        // created and cached, so focus will find it later.
        Object cachedApi = mApis.get("-507258837");
        InlineWidgetV2Api targetApi;
        if (cachedApi != null && cachedApi instanceof InlineWidgetV2Api) {
            targetApi = (InlineWidgetV2Api) cachedApi;
        } else {
            targetApi = new InlineWidgetV2Api(mSwanApiContext);
            mApis.put("-507258837", targetApi);
        }
        // An intercepted call returns the gate's own result and skips everything after it.
        Pair<Boolean, ISwanApiResult> safePair = SwanApiSafeUtils.shouldInterceptApi(targetApi, "swanAPI/blur");
        if (safePair.first) {
            return safePair.second.toJsonString();
        }
        // The second gate rejects the call with the fixed 1001 error when the container is
        // intercepted for "NewInlineWidget.blur".
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "NewInlineWidget.blur")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Converts the JsObject into a JSONObject. A failed parse is returned as the response.
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        // A successful parse that yields no object is still rejected before the handler runs.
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
    public String focus(JsObject param0) {
        // Same key as blur, so focus and blur act on one handler instance.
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
        Pair<ISwanApiResult, JSONObject> paramsPair = SwanBaseApi.parseParams(param0);
        if (!paramsPair.first.isSuccess()) {
            return paramsPair.first.toJsonString();
        }
        JSONObject param0JsonParams = paramsPair.second;
        if (param0JsonParams == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }

        // Receives the parsed JSONObject once both gates and both parameter checks have passed. A
        // null return becomes an empty string.
        ISwanApiResult result = targetApi.focus(param0JsonParams);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }
}
