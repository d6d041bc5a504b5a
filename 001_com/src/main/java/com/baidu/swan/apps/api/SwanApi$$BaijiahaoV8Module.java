/*
 * Exposes three Baijiahao operations to JavaScript; each takes a params string and returns a JSON
 * string. Each method first takes a FollowBaijiahaoApi from the per-instance mApis cache, creating
 * and storing one on first use. It then asks SwanApiSafeUtils whether to intercept the call, and
 * next asks MasterIsolationHelper whether the JS container may run it. Only after both checks pass
 * does it forward params to the FollowBaijiahaoApi method of the same name. All three methods use
 * one cache key, so they share a single handler for the life of this object.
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
 * Keep stops code shrinking from removing or renaming this class, whose methods are reached only
 * by name from JavaScript.
 */
@Keep
public class SwanApi$$BaijiahaoV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ISwanApiContext mSwanApiContext;
    /**
     * Handler cache keyed by string. It is a ConcurrentHashMap so that bridge calls on different
     * threads can read and insert without corrupting the map.
     */
    private ConcurrentHashMap<String, Object> mApis;
    public SwanApi$$BaijiahaoV8Module(ISwanApiContext swanApiContext){
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getBaijiahaoInfo(String params) {

// Reuse the cached object if the key holds a FollowBaijiahaoApi; otherwise build one from the
// context and store it. Example: a first getBaijiahaoInfo call creates it, and a later
// showBaijiahaoModal call finds the same object.
Object valueapi = mApis.get("102156172");FollowBaijiahaoApi api;
    if (valueapi != null && valueapi instanceof FollowBaijiahaoApi) {
        api = (FollowBaijiahaoApi)valueapi;
    } else {
        api = new FollowBaijiahaoApi(mSwanApiContext);
        mApis.put("102156172", api);
    }
        String apiTag = "swanAPI/getBaijiahaoInfo";
            // The safety check runs before the isolation check. When it returns true in first, the
            // result in second is serialized and returned, and neither the isolation check nor the
            // handler runs.
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // If MasterIsolationHelper blocks this container, the caller gets a code 1001 result instead
    // of the real call.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Baijiahao.getBaijiahaoInfo")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.getBaijiahaoInfo(params);
    // A null handler result becomes an empty string, not JSON.
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String openBaijiahaoHomePage(String params) {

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
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String showBaijiahaoModal(String params) {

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
