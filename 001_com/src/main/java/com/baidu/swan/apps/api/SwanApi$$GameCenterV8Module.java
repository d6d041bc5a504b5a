/*
 * Bridges two game-center message calls from JavaScript to one GameCenterApi that this module
 * creates on first use and caches in mApis under one key shared by both methods. Each call checks
 * SwanApiSafeUtils.shouldInterceptApi with its own API path, then MasterIsolationHelper.intercept
 * with the JS container and a GameCenter.method name. An interception returns that gate's JSON;
 * otherwise the matching handler method runs and its result is returned as JSON, or "" when null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.gamecenter.GameCenterApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$GameCenterV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Stores the single handler shared by both exposed methods.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterV8Module(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String postGameCenterMessage(String params) {
        GameCenterApi api;
        // Shared with postGameCenterMessageSync, so both methods work on the same GameCenterApi
        // once it exists.
        Object clzObj = mApis.get("2077414795");
        if (clzObj != null && clzObj instanceof GameCenterApi) {
             api = (GameCenterApi) clzObj;

        } else {
            api = new GameCenterApi(mSwanApiContext);
            mApis.put("2077414795", api);
        }
        // The path check runs before the isolation check and decides the result when both would
        // intercept.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/postGameCenterMessage");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessage"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.postGameCenterMessage(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String postGameCenterMessageSync(String params) {
        GameCenterApi api;
        // Same key as postGameCenterMessage; whichever runs first creates the handler.
        Object clzObj = mApis.get("2077414795");
        if (clzObj != null && clzObj instanceof GameCenterApi) {
             api = (GameCenterApi) clzObj;

        } else {
            api = new GameCenterApi(mSwanApiContext);
            mApis.put("2077414795", api);
        }
        // Uses a path distinct from postGameCenterMessage, so the two calls can be intercepted
        // independently.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/postGameCenterMessageSync");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessageSync"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.postGameCenterMessageSync(params);
        // A null handler result is returned as "".
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
