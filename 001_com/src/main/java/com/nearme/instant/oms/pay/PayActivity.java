package com.nearme.instant.oms.pay;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The cashier page that Pay.startPay opens for result (request code 1) with the order's
 * prePayToken, detailCode, token, ouid, pkgName and pay_session_id in the "extra_params" bundle.
 * Its dialogs answer through postCallbackToInterface: the code, message and success flag go back
 * to Pay's PayResultListener, and a page that closes without an answer reads as an error there.
 */
public class PayActivity extends FragmentActivity {

    public Bundle arguments;
    public boolean hasPullUpPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getIntent().getBundleExtra(Pay.extraParamsKey);
        if (arguments == null) {
            arguments = new Bundle();
        }
    }

    public boolean getHasPullUpPay() {
        return hasPullUpPay;
    }

    public void setHasPullUpPay(boolean hasPullUpPay) {
        this.hasPullUpPay = hasPullUpPay;
    }

    public void postCallbackToInterface(Boolean success, int code, String message, boolean finish) {
        Intent data = new Intent();
        data.putExtra(Pay.successKey, success);
        data.putExtra(Pay.codeKey, code);
        data.putExtra(Pay.messageKey, message);
        setResult(RESULT_OK, data);
        if (finish) {
            finish();
        }
    }
}
