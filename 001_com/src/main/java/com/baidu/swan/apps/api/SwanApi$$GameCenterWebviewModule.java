/*
 * Exposes the same two game-center message calls to JavaScript, both delegating to one
 * GameCenterApi kept in this instance's mApis under a single key. Each call fetches or creates
 * that handler, then checks SwanApiSafeUtils.shouldInterceptApi and
 * MasterIsolationHelper.intercept in order, returning the first interception's JSON. Only when
 * neither intercepts does the handler run, and a null result comes back as "".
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
public class SwanApi$$GameCenterWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Per-instance map, so this object's handler is separate from any other module instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterWebviewModule(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String postGameCenterMessage(String params) {
        GameCenterApi api;
        // Reused only when it is a GameCenterApi; otherwise a new one is built and stored.
        Object clzObj = mApis.get("2077414795");
        if (clzObj != null && clzObj instanceof GameCenterApi) {
             api = (GameCenterApi) clzObj;

        } else {
            api = new GameCenterApi(mSwanApiContext);
            mApis.put("2077414795", api);
        }
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/postGameCenterMessage");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        // When the container is refused, a fixed result with code 1001 is returned as JSON instead
        // of calling the handler.
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessage"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.postGameCenterMessage(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String postGameCenterMessageSync(String params) {
        GameCenterApi api;
        // One key for both methods, so this call reuses the handler postGameCenterMessage may
        // already have created.
        Object clzObj = mApis.get("2077414795");
        if (clzObj != null && clzObj instanceof GameCenterApi) {
             api = (GameCenterApi) clzObj;

        } else {
            api = new GameCenterApi(mSwanApiContext);
            mApis.put("2077414795", api);
        }
        // Checked with this method's own API path before the isolation check runs.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/postGameCenterMessageSync");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessageSync"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.postGameCenterMessageSync(params);
        // Returns "" when the handler gives null.
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
