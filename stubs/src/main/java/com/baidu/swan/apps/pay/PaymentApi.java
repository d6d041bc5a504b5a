// Stand-in for com.baidu.swan.apps.pay.PaymentApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The service behind it belongs to the Baidu host app,
// which this build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.pay;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class PaymentApi extends SwanBaseApi {

    public PaymentApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult requestThirdPayment(String params) {
        return new SwanApiResult(1001, "requestThirdPayment is not supported by this host");
    }
}
