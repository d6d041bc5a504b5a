/*
 * Offers the same four payment entry points to JavaScript as the V8 payment module, with the same
 * checks, but owns its own mApis, so handlers built here are not shared with that module. Each
 * call gets or creates its handler and returns early if SwanApiSafeUtils reports an interception
 * or MasterIsolationHelper blocks the JS container. Otherwise it returns the handler's result as
 * JSON. PaymentPanelApi serves chooseCoupon, getPaymentInfo and setPaymentInfo through one shared
 * key; requestThirdPayment has its own PaymentApi.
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
import com.baidu.swan.apps.pay.PaymentApi;
import com.baidu.swan.apps.pay.panel.PaymentPanelApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PaymentWebviewModule {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Per-instance cache from a fixed key to its handler, filled lazily; ConcurrentHashMap lets
     * bridge calls on different threads read and write it without external locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PaymentWebviewModule(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String chooseCoupon(String param) {
        PaymentPanelApi subApi;
        // The lookup reuses the handler created by any earlier panel call on this module instance.
        Object obj = mApis.get("-336396851");
        if (obj != null && obj instanceof PaymentPanelApi) {
            subApi = (PaymentPanelApi) obj;
        } else {
            subApi = new PaymentPanelApi(mSwanApiContext);
            mApis.put("-336396851", subApi);
        }
        // Example: if this pair comes back as (true, r), r.toJsonString() is returned directly and
        // chooseCoupon on the handler is never called.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/chooseCoupon");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Checked after the safety check and before the handler, so a blocked container never
        // triggers handler side effects; the reply carries code 1001.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Payment.chooseCoupon")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.chooseCoupon(param);
        // A null result from the handler maps to an empty string.
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getPaymentInfo(String param) {
        PaymentPanelApi subApi;
        Object obj = mApis.get("-336396851");
        if (obj != null && obj instanceof PaymentPanelApi) {
            subApi = (PaymentPanelApi) obj;
        } else {
            subApi = new PaymentPanelApi(mSwanApiContext);
            mApis.put("-336396851", subApi);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/getPaymentInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Payment.getPaymentInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.getPaymentInfo(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String requestThirdPayment(String param) {
        PaymentApi subApi;
        // requestThirdPayment caches PaymentApi under its own key, so it never replaces the panel
        // handler.
        Object obj = mApis.get("1854689529");
        if (obj != null && obj instanceof PaymentApi) {
            subApi = (PaymentApi) obj;
        } else {
            subApi = new PaymentApi(mSwanApiContext);
            mApis.put("1854689529", subApi);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/requestThirdPayment");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Payment.requestThirdPayment")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.requestThirdPayment(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setPaymentInfo(String param) {
        PaymentPanelApi subApi;
        Object obj = mApis.get("-336396851");
        if (obj != null && obj instanceof PaymentPanelApi) {
            subApi = (PaymentPanelApi) obj;
        } else {
            subApi = new PaymentPanelApi(mSwanApiContext);
            mApis.put("-336396851", subApi);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/setPaymentInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Payment.setPaymentInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.setPaymentInfo(param);
        // The same null-to-empty rule applies as in the other methods.
        return result == null ? "" : result.toJsonString();
    }

}
