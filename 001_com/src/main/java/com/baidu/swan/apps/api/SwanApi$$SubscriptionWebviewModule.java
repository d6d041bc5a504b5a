/*
 * Serves two subscription calls from JavaScript in a WebView, each through a cached API handler.
 * Each call looks up its handler in a concurrent map under a fixed key, or builds and stores one
 * with this module's context. It then runs two checks before handing the raw emit data to the
 * handler. The first check is keyed by the call's API path, and the second turns away calls from
 * preload/prefetch containers with code 1001.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.subscription.RequestSubscribeFormIdApi;
import com.baidu.swan.apps.api.module.subscription.SubscribeServiceApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description:
 * 该module为 Subscription 模块api聚合文件
 */
@Keep
public class SwanApi$$SubscriptionWebviewModule {
    /**
     * tag
     */
    private static final String TAG = "Api-Base";
    /**
     * debug模块
     */
    private static final boolean DEBUG = false;
    /**
     * api对象map(key为api的标识)
     */
    private ConcurrentHashMap<String,Object> mApis = new ConcurrentHashMap<>();

    /**
     * api上下文环境
     */
    private ISwanApiContext mSwanApiContext =null;

    /**
     * 构造方法
     * @param context api上下文环境
     */
    public SwanApi$$SubscriptionWebviewModule(ISwanApiContext context) { mSwanApiContext= context; }
    @JavascriptInterface
    public String requestSubscribeFormId(String emitData) {
        RequestSubscribeFormIdApi api;
        // An empty slot, or one holding another type, gets a new handler, so later calls reuse one
        // instance per key.
        Object obj = mApis.get("823117982");
        if(obj == null || !(obj instanceof RequestSubscribeFormIdApi)) {
            api = new RequestSubscribeFormIdApi(mSwanApiContext);
            mApis.put("823117982",api);
        } else{
            api = (RequestSubscribeFormIdApi)obj;
        }
        // If the safety check says to intercept, its own result is returned and the handler is
        // never called.
        Pair<Boolean,ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscription/requestSubscribeFormId");
        if(pair.first){
            return pair.second.toJsonString();
        }
        // This check only runs after the safety check has passed, and it is keyed by a
        // module-qualified name rather than the API path.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.requestSubscribeFormId")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.requestSubscribeFormId(emitData);
        // A null handler result is sent back to JavaScript as an empty string, not as JSON.
        return result == null ? "" : result.toJsonString();
    }
    @JavascriptInterface
    public String subscribeService(String emitData) {
        SubscribeServiceApi api;
        Object obj = mApis.get("-947445811");
        if(obj == null || !(obj instanceof SubscribeServiceApi)) {
            api = new SubscribeServiceApi(mSwanApiContext);
            mApis.put("-947445811",api);
        } else{
            api = (SubscribeServiceApi)obj;
        }
        // The same two-gate order applies here, with this call's own path and name.
        Pair<Boolean,ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscribeService");
        if(pair.first){
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.subscribeService")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The bridge call is named subscribeService, but the handler method it forwards to is
        // subscribe.
        ISwanApiResult result = api.subscribe(emitData);
        return result == null ? "" : result.toJsonString();
    }
}
