/*
 * Answers two accessibility queries from JavaScript, isReduceMotionEnabled and
 * isScreenReaderEnabled, and returns each reply as a JSON string. Both methods share one
 * AccessibilityApi, which is built from the constructor's context and cached in mApis. Every call
 * follows the same order: fetch or create the handler, return early if SwanApiSafeUtils bans the
 * API, return a 1001 error if MasterIsolationHelper intercepts the JS container, and otherwise
 * delegate and serialize the result.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.accessibility.AccessibilityApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep stops code shrinking from removing or renaming this class, since JavaScript reaches its
 * methods by name.
 */
@Keep
public class SwanApi$$AccessibilityV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Handlers are cached by a fixed string key and created on the first call, so later calls
     * reuse the same object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$AccessibilityV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String isReduceMotionEnabled(String params) {
        // A missing entry, or one of another type, is replaced with a new AccessibilityApi, so the
        // cast below always holds.
        Object api = mApis.get("597001371");
        if (api == null || !(api instanceof AccessibilityApi)) {
            api = new AccessibilityApi(mSwanApiContext);
            mApis.put("597001371", api);
        }

        // When first is true the API is banned: second already holds the reply, and the handler is
        // not called.
        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((AccessibilityApi)api, "swanAPI/isReduceMotionEnabled");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Accessibility.isReduceMotionEnabled")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((AccessibilityApi)api).isReduceMotionEnabled(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String isScreenReaderEnabled(String params) {
        // This uses the same key as the method above, so both queries share one handler.
        Object api = mApis.get("597001371");
        if (api == null || !(api instanceof AccessibilityApi)) {
            api = new AccessibilityApi(mSwanApiContext);
            mApis.put("597001371", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((AccessibilityApi)api, "swanAPI/isScreenReaderEnabled");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Accessibility.isScreenReaderEnabled")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((AccessibilityApi)api).isScreenReaderEnabled(params);

        // A null handler result is returned as an empty string instead of JSON.
        return (result == null) ? "" : result.toJsonString();
    }

}
