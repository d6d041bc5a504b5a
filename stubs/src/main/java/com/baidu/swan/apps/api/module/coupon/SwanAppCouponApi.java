// Stand-in for com.baidu.swan.apps.api.module.coupon.SwanAppCouponApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.coupon;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SwanAppCouponApi extends SwanBaseApi {

    public SwanAppCouponApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getPlatformCoupons(String params) {
        return new SwanApiResult(1001, "getPlatformCoupons is not supported by this host");
    }

    public SwanApiResult getUserCoupons(String params) {
        return new SwanApiResult(1001, "getUserCoupons is not supported by this host");
    }

    public SwanApiResult takeCoupons(String params) {
        return new SwanApiResult(1001, "takeCoupons is not supported by this host");
    }
}
