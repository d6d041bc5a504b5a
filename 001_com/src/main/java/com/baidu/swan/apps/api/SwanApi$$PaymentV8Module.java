/*
 * Exposes four payment calls to JavaScript and forwards each one to a cached handler object. Every
 * method runs the same steps: fetch or create its handler in mApis, ask SwanApiSafeUtils whether
 * the named API must be intercepted, then ask MasterIsolationHelper whether the JS container is
 * barred, and only then call the handler and turn its result into a JSON string. chooseCoupon,
 * getPaymentInfo and setPaymentInfo share one PaymentPanelApi under one key, so any state that
 * handler keeps is visible to all three. requestThirdPayment uses a separate PaymentApi.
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
public class SwanApi$$PaymentV8Module {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Handler cache keyed by fixed strings; each handler is created on first use with
     * mSwanApiContext and reused by later calls that look up the same key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PaymentV8Module(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String chooseCoupon(String param) {
        PaymentPanelApi subApi;
        Object obj = mApis.get("-336396851");
        // If the key has no entry or holds an object of another type, a fresh PaymentPanelApi is
        // built and stored, replacing whatever was there.
        if (obj != null && obj instanceof PaymentPanelApi) {
            subApi = (PaymentPanelApi) obj;
        } else {
            subApi = new PaymentPanelApi(mSwanApiContext);
            mApis.put("-336396851", subApi);
        }
        // The safety check runs first; when pair.first is true its ready-made result is returned,
        // and neither the isolation check nor the handler runs.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/chooseCoupon");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // The name here uses the Module.method form, unlike the swanAPI/ path above; a blocked
        // container gets a code-1001 result without reaching the handler.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Payment.chooseCoupon")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.chooseCoupon(param);
        // A null handler result becomes an empty string rather than JSON, so JavaScript callers
        // must accept both.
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
        // This key differs from the one the panel methods use, so PaymentApi is cached
        // independently of PaymentPanelApi.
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
        return result == null ? "" : result.toJsonString();
    }

}
