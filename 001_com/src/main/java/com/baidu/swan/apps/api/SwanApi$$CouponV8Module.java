/*
 * Bridges three coupon calls from JavaScript to a single SwanAppCouponApi that this module
 * instance keeps in mApis under one shared string key. Each exposed method looks that handler up,
 * or creates and stores it on first use, then passes two gates in fixed order:
 * SwanApiSafeUtils.shouldInterceptApi with the API path, then MasterIsolationHelper.intercept with
 * the JS container and a Module.method name. Either gate answers with its own JSON and the handler
 * method is skipped; otherwise the handler's result is returned as JSON, or as an empty string
 * when null.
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
public class SwanApi$$CouponV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Handlers keyed by fixed strings; values are typed Object, so each read checks the type with
     * instanceof and a missing or mismatched entry is replaced by a new handler.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Handed to every handler built here and asked for the JS container on each call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$CouponV8Module(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String getPlatformCoupons(String params) {
        SwanAppCouponApi api;
        // The same key is used by getUserCoupons and takeCoupons, so whichever method runs first
        // creates the handler the other two reuse.
        Object clzObj = mApis.get("70065405");
        if (clzObj != null && clzObj instanceof SwanAppCouponApi) {
             api = (SwanAppCouponApi) clzObj;

        } else {
            api = new SwanAppCouponApi(mSwanApiContext);
            mApis.put("70065405", api);
        }
        // This gate runs before the isolation check, so its answer wins when both would intercept;
        // the handler is already created and cached either way.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/coupon/getPlatformCoupons");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getPlatformCoupons"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.getPlatformCoupons(params);
        // A null handler result reaches JavaScript as "" rather than as JSON.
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
        // Same null rule as getPlatformCoupons: no JSON is produced when the handler returns
        // nothing.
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
