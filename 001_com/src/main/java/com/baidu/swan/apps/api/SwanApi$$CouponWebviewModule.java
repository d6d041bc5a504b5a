/*
 * Exposes the same three coupon calls to JavaScript, routed through one SwanAppCouponApi that is
 * created on demand and cached in this instance's own mApis map under a single key. Every method
 * runs the same sequence: fetch or create the handler, ask SwanApiSafeUtils.shouldInterceptApi
 * about the API path, ask MasterIsolationHelper.intercept about the JS container, and only then
 * call the handler. An intercept at either step returns that step's JSON instead, and a null
 * handler result becomes "".
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.coupon.SwanAppCouponApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$CouponWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Per-instance cache, so handlers here are never shared with another module object; entries
     * are type-checked on each read before the cast.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Source of the constructor argument for new handlers and of the JS container checked on every
     * call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$CouponWebviewModule(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String getPlatformCoupons(String params) {
        SwanAppCouponApi api;
        // One key for all three methods, so they share one SwanAppCouponApi after the first call
        // creates it.
        Object clzObj = mApis.get("70065405");
        if (clzObj != null && clzObj instanceof SwanAppCouponApi) {
             api = (SwanAppCouponApi) clzObj;

        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("70065405", api);
        }
        // The API-path check comes first; if it intercepts, the isolation check and the handler
        // method never run.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/getPlatformCoupons");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        // When the container is refused, a fixed result with code 1001 is built and returned as
        // JSON in place of the handler's output.
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getPlatformCoupons"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.getPlatformCoupons(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String getUserCoupons(String params) {
        SwanAppCouponApi api;
        Object clzObj = mApis.get("70065405");
        if (clzObj != null && clzObj instanceof SwanAppCouponApi) {
             api = (SwanAppCouponApi) clzObj;

        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("70065405", api);
        }
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/getUserCoupons");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getUserCoupons"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.getUserCoupons(params);
        // Returns "" when the handler gives null, matching the other two methods.
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String takeCoupons(String params) {
        SwanAppCouponApi api;
        Object clzObj = mApis.get("70065405");
        if (clzObj != null && clzObj instanceof SwanAppCouponApi) {
             api = (SwanAppCouponApi) clzObj;

        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("70065405", api);
        }
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/takeCoupons");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.takeCoupons"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.takeCoupons(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
