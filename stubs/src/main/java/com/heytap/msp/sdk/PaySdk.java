// Stand-in for com.heytap.msp.sdk.PaySdk, the pay entry of the MSP SDK (no registry serves it, and its pay service is
// not in this program): called members only. No payment is made: each pay request is answered at once as failed
// (a non-zero code), so every order stays unpaid.
package com.heytap.msp.sdk;

import com.client.platform.opensdk.pay.PayRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.base.callback.Callback;
import com.oplus.pay.opensdk.model.PreOrderParameters;

public final class PaySdk {
    private static final int CODE_NO_PAY_SERVICE = -1;

    private PaySdk() {
    }

    public static void pay(PayRequest request, Callback<BizResponse<String>> callback) {
        callback.callback(unpaid());
    }

    public static void payPreOrder(PreOrderParameters parameters, Callback<BizResponse<String>> callback) {
        callback.callback(unpaid());
    }

    private static BizResponse<String> unpaid() {
        BizResponse<String> response = new BizResponse<>();
        response.setCode(CODE_NO_PAY_SERVICE);
        response.setMessage("no pay service: unpaid");
        return response;
    }
}
