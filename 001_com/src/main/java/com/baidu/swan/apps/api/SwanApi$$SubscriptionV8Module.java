/*
 * Exposes two subscription calls to the V8 JavaScript bridge, using the same flow as the storage
 * module. Each method lazily builds and caches its api object under its own key, then applies the
 * SwanApiSafeUtils guard, then the MasterIsolationHelper guard. It returns the delegate's JSON, or
 * an empty string when the delegate returns null. The two methods use different api classes under
 * different keys, so they share no cached instance.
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

@Keep
public class SwanApi$$SubscriptionV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String requestSubscribeFormId(String params) {
        // Used only by this method, so the object cached here serves requestSubscribeFormId alone.
        Object obj = mApis.get("823117982");
        RequestSubscribeFormIdApi api = (obj != null && obj instanceof RequestSubscribeFormIdApi) ? (RequestSubscribeFormIdApi) obj : null;
        if (api == null) {
            api = new RequestSubscribeFormIdApi(mSwanApiContext);
            mApis.put("823117982", api);
        }
        // This guard name has a "subscription/" segment, while subscribeService below uses
        // "swanAPI/subscribeService" without one.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscription/requestSubscribeFormId");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.requestSubscribeFormId")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.requestSubscribeFormId(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String subscribeService(String params) {
        // A separate key for SubscribeServiceApi, independent of the form-id cache entry.
        Object obj = mApis.get("-947445811");
        SubscribeServiceApi api = (obj != null && obj instanceof SubscribeServiceApi) ? (SubscribeServiceApi) obj : null;
        if (api == null) {
            api = new SubscribeServiceApi(mSwanApiContext);
            mApis.put("-947445811", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscribeService");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.subscribeService")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The bridge name is subscribeService, but the delegate method is subscribe. params is
        // passed through unchanged.
        ISwanApiResult result = api.subscribe(params);
        return result == null? "" : result.toJsonString();
    }
}
