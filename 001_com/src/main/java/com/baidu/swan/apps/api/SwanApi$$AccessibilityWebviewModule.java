/*
 * Serves the accessibility checks isReduceMotionEnabled and isScreenReaderEnabled to JavaScript as
 * JSON strings. One AccessibilityApi handles both; it is created lazily with the constructor's
 * context and cached in mApis. Before delegating, each method passes two gates in order. The first
 * is the SwanApiSafeUtils ban check, whose reply is returned as is. The second is the
 * MasterIsolationHelper check on the JS container, which yields a 1001 error result.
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
 * Keep tells shrinking tools to leave this class and its method names intact for calls made from
 * JavaScript.
 */
@Keep
public class SwanApi$$AccessibilityWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * This is the per-module handler cache; a key keeps its handler for as long as this object
     * lives.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$AccessibilityWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String isReduceMotionEnabled(String params) {
        // Looks up the cached handler and builds a new one when the entry is absent or is not an
        // AccessibilityApi, so the casts that follow hold.
        Object api = mApis.get("597001371");
        if (api == null || !(api instanceof AccessibilityApi)) {
            api = new AccessibilityApi(mSwanApiContext);
            mApis.put("597001371", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((AccessibilityApi)api, "swanAPI/isReduceMotionEnabled");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        // This check comes after the ban check, so a banned API reports the ban reply, not this
        // isolation error.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Accessibility.isReduceMotionEnabled")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((AccessibilityApi)api).isReduceMotionEnabled(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String isScreenReaderEnabled(String params) {
        // Same key as isReduceMotionEnabled, so both methods work on one AccessibilityApi.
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

        // Returns an empty string when the handler returns null, and otherwise its JSON form.
        return (result == null) ? "" : result.toJsonString();
    }

}
