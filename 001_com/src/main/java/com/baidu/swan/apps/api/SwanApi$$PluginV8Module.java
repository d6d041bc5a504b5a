/*
 * Exposes three plugin calls to JavaScript, all served by one SwanInvokeFunPageApi cached in mApis
 * under a single key, so the address, login and payment calls reach the same handler instance.
 * Each call checks SwanApiSafeUtils for an interception result, then MasterIsolationHelper for a
 * blocked JS container. Only after both pass does it call the handler, returning its result as
 * JSON, or an empty string on null.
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
public class SwanApi$$PluginV8Module {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Handler cache; all three methods here read the same key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PluginV8Module(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String invokePluginChooseAddress(String param) {
        SwanInvokeFunPageApi subApi;
        Object obj = mApis.get("-254510461");
        // Anything other than a SwanInvokeFunPageApi under the key, including no entry at all,
        // causes a new handler to be built from mSwanApiContext and stored.
        if (obj != null && obj instanceof SwanInvokeFunPageApi) {
            subApi = (SwanInvokeFunPageApi) obj;
        } else {
            subApi = new SwanInvokeFunPageApi(mSwanApiContext);
            mApis.put("-254510461", subApi);
        }
        // The API name passed here uses the swanAPI/ prefix; the isolation check below uses
        // Plugin.method instead.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/invokePluginChooseAddress");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Rejects the call with code 1001 before the handler runs when the container is
        // intercepted.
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
        // A null result from the handler yields an empty string for JavaScript.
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
        // An interception result, when present, is returned as is and skips the isolation check.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/invokePluginPayment");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginPayment")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.invokePluginPayment(param);
        return result == null ? "" : result.toJsonString();
    }

}
