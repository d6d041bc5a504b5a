package org.brivirel.features.service.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.brivirel.features.sdk.wx.WXResponseReceiver;

/**
 * The activity WeChat answers a payment in. The answer goes on as the local broadcast
 * ACTION_PAY_RESULT_FROM_WEIXIN followed by the payment's prepayId, which only the receiver of
 * that payment listens to, and the activity closes.
 */
public class WXPayEntryActivity extends Activity {
    public static final String ACTION_PAY_RESULT_FROM_WEIXIN =
            "org.brivirel.broadcast.local.PAY_RESULT_FROM_WEIXIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String prepayId = extras == null ? null : new PayResp(extras).prepayId;
        Intent broadcast = new Intent(ACTION_PAY_RESULT_FROM_WEIXIN + prepayId);
        broadcast.putExtra(WXResponseReceiver.EXTRA_RESP_INTENT, intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        finish();
    }
}
