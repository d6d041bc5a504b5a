// Stand-in for com.baidu.swan.apps.pay.panel.PaymentPanelApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The service behind it belongs to the Baidu
// host app, which this build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.pay.panel;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class PaymentPanelApi extends SwanBaseApi {

    public PaymentPanelApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult chooseCoupon(String params) {
        return new SwanApiResult(1001, "chooseCoupon is not supported by this host");
    }

    public SwanApiResult getPaymentInfo(String params) {
        return new SwanApiResult(1001, "getPaymentInfo is not supported by this host");
    }

    public SwanApiResult setPaymentInfo(String params) {
        return new SwanApiResult(1001, "setPaymentInfo is not supported by this host");
    }
}
