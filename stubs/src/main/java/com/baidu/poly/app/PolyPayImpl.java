// Stand-in for com.baidu.poly.app.PolyPayImpl of Baidu's poly pay SDK (no registry serves it): called members
// only. The SDK opens its cashier here; the cashier and its pay server are not in this program, so no payment
// is made: the payment is answered at once as failed (status 3, as the SDK's own pay-auth failure reports it)
// and stays unpaid.
package com.baidu.poly.app;

import android.content.Context;
import android.os.Bundle;

import com.baidu.poly.widget.PolyActivity;

public final class PolyPayImpl {
    private static final int STATUS_FAIL = 3;
    private static final int ERROR_NO_CASHIER = -1;

    private PolyPayImpl() {
    }

    public static void openPolyActivity(Context context, Bundle bundle) {
        PolyActivity.onPayListener(STATUS_FAIL, ERROR_NO_CASHIER, "no cashier: unpaid");
    }
}
