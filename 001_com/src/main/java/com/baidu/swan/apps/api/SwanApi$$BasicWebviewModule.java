/*
 * Gives JavaScript the loadSubPackage, loadSubPackages and postMessageToWebView calls, with this
 * object's own handler cache. Every call follows one sequence: look up or create the handler in
 * mApis, return early if SwanApiSafeUtils intercepts, return a code 1001 result if
 * MasterIsolationHelper blocks the JS container, and otherwise return the handler's result as
 * JSON. loadSubPackage and loadSubPackages share one PreLoadSubPackageApi. postMessageToWebView
 * caches a separate SwanPostMsgToWebViewApi under another key.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.basic.PreLoadSubPackageApi;
import com.baidu.swan.apps.api.module.basic.SwanPostMsgToWebViewApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep shields this class from code shrinking, since JavaScript finds its methods by name.
 */
@Keep
public class SwanApi$$BasicWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ISwanApiContext mSwanApiContext;
    /**
     * Handler cache per module instance; ConcurrentHashMap lets calls on separate threads use it
     * without corrupting it.
     */
    private ConcurrentHashMap<String, Object> mApis;
    public SwanApi$$BasicWebviewModule(ISwanApiContext swanApiContext){
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String loadSubPackage(String params) {

// Reuse the stored PreLoadSubPackageApi; if the key is empty or holds another type, build one from
// the context and store it.
Object valueapi = mApis.get("-1249666566");PreLoadSubPackageApi api;
    if (valueapi != null && valueapi instanceof PreLoadSubPackageApi) {
        api = (PreLoadSubPackageApi)valueapi;
    } else {
        api = new PreLoadSubPackageApi(mSwanApiContext);
        mApis.put("-1249666566", api);
    }
        String apiTag = "swanAPI/loadSubPackage";
            // Interception is checked before isolation; when first is true, the result carried in
            // second is sent back as JSON.
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // Blocked containers get a code 1001 result; the check uses the "Basic.<method>" name, not the
    // apiTag.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.loadSubPackage(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String loadSubPackages(String params) {

// Shares the cache key with loadSubPackage, so both methods act on one handler object.
Object valueapi = mApis.get("-1249666566");PreLoadSubPackageApi api;
    if (valueapi != null && valueapi instanceof PreLoadSubPackageApi) {
        api = (PreLoadSubPackageApi)valueapi;
    } else {
        api = new PreLoadSubPackageApi(mSwanApiContext);
        mApis.put("-1249666566", api);
    }
        String apiTag = "swanAPI/loadSubPackages";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackages")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.loadSubPackages(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String postMessageToWebView(String params) {

// Looked up under its own key, so it never reuses the PreLoadSubPackageApi.
Object valueapi = mApis.get("202096253");SwanPostMsgToWebViewApi api;
    if (valueapi != null && valueapi instanceof SwanPostMsgToWebViewApi) {
        api = (SwanPostMsgToWebViewApi)valueapi;
    } else {
        api = new SwanPostMsgToWebViewApi(mSwanApiContext);
        mApis.put("202096253", api);
    }
        String apiTag = "swanAPI/postMessageToWebView";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // Isolation is checked under "Basic.postMessageToWebView" after the safety check has passed.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.postMessageToWebView")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.postMessageToWebView(params);
    // When the handler returns null, the caller receives "".
    return null != result ? result.toJsonString() : "";
        }
}
