/*
 * Mirrors the V8 plugin module for the webview bridge: three JavaScript entry points share one
 * SwanInvokeFunPageApi held in this instance's mApis, created on the first call that needs it. A
 * call returns the SwanApiSafeUtils result if that reports an interception, and a code-1001 result
 * if MasterIsolationHelper blocks the JS container. Otherwise it returns the handler's result as
 * JSON, or an empty string when that result is null.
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
import com.baidu.swan.apps.plugin.function.api.SwanInvokeFunPageApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PluginWebviewModule {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Created per module instance, so this cache is separate from the one in the V8 plugin module.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    /**
     * Passed to every handler this module creates, and queried for the JS container on each call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PluginWebviewModule(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String invokePluginChooseAddress(String param) {
        SwanInvokeFunPageApi subApi;
        // The first call of any of the three methods creates the handler; later calls reuse it.
        Object obj = mApis.get("-254510461");
        if (obj != null && obj instanceof SwanInvokeFunPageApi) {
            subApi = (SwanInvokeFunPageApi) obj;
        } else {
            subApi = new SwanInvokeFunPageApi(mSwanApiContext);
            mApis.put("-254510461", subApi);
        }
        // Runs before the isolation check; a true first element ends the call with the second
        // element's JSON.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/invokePluginChooseAddress");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // A blocked container gets the 1001 reply and the handler is not invoked.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginChooseAddress")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.invokePluginChooseAddress(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String invokePluginLoginAndGetUserInfo(String param) {
        SwanInvokeFunPageApi subApi;
        Object obj = mApis.get("-254510461");
        if (obj != null && obj instanceof SwanInvokeFunPageApi) {
            subApi = (SwanInvokeFunPageApi) obj;
        } else {
            subApi = new SwanInvokeFunPageApi(mSwanApiContext);
            mApis.put("-254510461", subApi);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/invokePluginLoginAndGetUserInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginLoginAndGetUserInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.invokePluginLoginAndGetUserInfo(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String invokePluginPayment(String param) {
        SwanInvokeFunPageApi subApi;
        Object obj = mApis.get("-254510461");
        if (obj != null && obj instanceof SwanInvokeFunPageApi) {
            subApi = (SwanInvokeFunPageApi) obj;
        } else {
            subApi = new SwanInvokeFunPageApi(mSwanApiContext);
            mApis.put("-254510461", subApi);
        }
        // This identifier follows the swanAPI/ form; the one passed to the isolation check is
        // Plugin.invokePluginPayment.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/invokePluginPayment");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginPayment")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.invokePluginPayment(param);
        // Returns an empty string, not JSON, when the handler returns null.
        return result == null ? "" : result.toJsonString();
    }

}
