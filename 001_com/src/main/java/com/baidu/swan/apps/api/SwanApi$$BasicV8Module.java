/*
 * Exposes to JavaScript a subpackage-loading call, a multi-subpackage-loading call, and a
 * message-posting call. Each call first fetches its handler from the per-instance mApis cache,
 * creating it on first use. It then checks SwanApiSafeUtils and MasterIsolationHelper in that
 * order, and only then passes params to the handler. The two subpackage methods share one
 * PreLoadSubPackageApi through a common cache key. postMessageToWebView uses a different key and
 * keeps its own SwanPostMsgToWebViewApi.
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
 * Keep stops code shrinking from removing or renaming the class, which JavaScript calls by method
 * name.
 */
@Keep
public class SwanApi$$BasicV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ISwanApiContext mSwanApiContext;
    /**
     * Cache of handler objects, one per key; ConcurrentHashMap so concurrent bridge calls do not
     * corrupt it.
     */
    private ConcurrentHashMap<String, Object> mApis;
    public SwanApi$$BasicV8Module(ISwanApiContext swanApiContext){
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String loadSubPackage(String params) {

// A value that is missing, or not a PreLoadSubPackageApi, is replaced with a fresh instance stored
// under this key.
Object valueapi = mApis.get("-1249666566");PreLoadSubPackageApi api;
    if (valueapi != null && valueapi instanceof PreLoadSubPackageApi) {
        api = (PreLoadSubPackageApi)valueapi;
    } else {
        api = new PreLoadSubPackageApi(mSwanApiContext);
        mApis.put("-1249666566", api);
    }
        String apiTag = "swanAPI/loadSubPackage";
            // If the safety check sets first to true, its result in second is returned and the
            // later steps are skipped.
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // Isolation check by "Basic.<method>" name; a blocked container receives a code 1001 result.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.loadSubPackage(params);
    // A null result from the handler is turned into an empty string.
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String loadSubPackages(String params) {

// Same key as loadSubPackage. For example, after loadSubPackage has run, this call finds and
// reuses that PreLoadSubPackageApi.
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

// Different key from the subpackage methods, so this handler is created and cached on its own.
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
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.postMessageToWebView")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.postMessageToWebView(params);
    // An empty string, not JSON, is returned when the handler gives null.
    return null != result ? result.toJsonString() : "";
        }
}
