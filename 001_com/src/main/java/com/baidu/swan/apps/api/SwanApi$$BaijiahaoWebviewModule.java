/*
 * Gives JavaScript the same three Baijiahao entry points as the V8 module, with the same steps per
 * call. These steps are: a cached FollowBaijiahaoApi lookup, the SwanApiSafeUtils interception
 * check, the MasterIsolationHelper container check, and then the handler call, whose result is
 * returned as JSON. This object has its own mApis map, so its handler is never shared with another
 * module instance. Within this class, the three methods share one handler through the same cache
 * key.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.baijiahao.FollowBaijiahaoApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep protects this class from removal or renaming by code shrinking, because JavaScript reaches
 * it by method name.
 */
@Keep
public class SwanApi$$BaijiahaoWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ISwanApiContext mSwanApiContext;
    /**
     * Per-instance handler cache. ConcurrentHashMap keeps its reads and writes intact when calls
     * come from several threads.
     */
    private ConcurrentHashMap<String, Object> mApis;
    public SwanApi$$BaijiahaoWebviewModule(ISwanApiContext swanApiContext){
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getBaijiahaoInfo(String params) {

// Look up the handler; a missing entry, or one of another type, is replaced with a new
// FollowBaijiahaoApi built from mSwanApiContext.
Object valueapi = mApis.get("102156172");FollowBaijiahaoApi api;
    if (valueapi != null && valueapi instanceof FollowBaijiahaoApi) {
        api = (FollowBaijiahaoApi)valueapi;
    } else {
        api = new FollowBaijiahaoApi(mSwanApiContext);
        mApis.put("102156172", api);
    }
        String apiTag = "swanAPI/getBaijiahaoInfo";
            // Interception by SwanApiSafeUtils wins over every later step: a true first returns
            // second as JSON at once.
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // The container check uses the "Baijiahao.<method>" name rather than the "swanAPI/" tag, and a
    // block returns a code 1001 result.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Baijiahao.getBaijiahaoInfo")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.getBaijiahaoInfo(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String openBaijiahaoHomePage(String params) {

// Same cache key as getBaijiahaoInfo, so this call reuses that handler if it already exists.
Object valueapi = mApis.get("102156172");FollowBaijiahaoApi api;
    if (valueapi != null && valueapi instanceof FollowBaijiahaoApi) {
        api = (FollowBaijiahaoApi)valueapi;
    } else {
        api = new FollowBaijiahaoApi(mSwanApiContext);
        mApis.put("102156172", api);
    }
        String apiTag = "swanAPI/openBaijiahaoHomePage";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Baijiahao.openBaijiahaoHomePage")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.openBaijiahaoHomePage(params);
    // Without a handler result, the caller receives "" instead of JSON.
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String showBaijiahaoModal(String params) {

// Shares the single FollowBaijiahaoApi with the other two methods through the same key.
Object valueapi = mApis.get("102156172");FollowBaijiahaoApi api;
    if (valueapi != null && valueapi instanceof FollowBaijiahaoApi) {
        api = (FollowBaijiahaoApi)valueapi;
    } else {
        api = new FollowBaijiahaoApi(mSwanApiContext);
        mApis.put("102156172", api);
    }
        String apiTag = "swanAPI/showBaijiahaoModal";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Baijiahao.showBaijiahaoModal")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.showBaijiahaoModal(params);
    return null != result ? result.toJsonString() : "";
        }
}
