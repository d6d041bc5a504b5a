/*
 * Receives a payment-result Intent, records that the result arrived, and forwards it as a JSON
 * broadcast within the app. Each entry point (onCreate, onNewIntent) runs handleIntent and then
 * finishes at once. handleIntent checks the Intent, the action and the extras in turn, reports the
 * partner order, marks the order in PayOrderQueryHelper, and only then builds and sends the
 * broadcast.
 */
package com.fenrenia.pay.scheme;

import app.core.PayOrderQueryHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.handler.PayReporter;

import org.json.JSONObject;

public class PaymentResultActivity extends Activity {
    public static final String LOG_TAG = "PaymentResultActivity";

    /**
     * handleIntent ignores any Intent whose action is not exactly this string.
     */
    public static final String ACTION_PAYMENT_RESULT = "com.oplus.pay.opensdk.action.PAYMENT_RESULT";

    /** partner order number */
    public static final String KEY_PARTNER_ORDER = "pay.partnerOrder";
    /** status code */
    public static final String KEY_CODE = "pay.code";
    /** status string */
    public static final String KEY_MSG = "pay.msg";

    /** payment channel id */
    public static final String KEY_CHANNEL_ID = "pay.channelId";
    /** pre-pay token */
    public static final String KEY_PRE_PAY_TOKEN = "pay.prePayToken";

    /**
     * Process the scheme Intent: 1. Send Scheme received tracking event 2. Forward the result as a broadcast
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            QGLog.w(LOG_TAG, "intent is null");
            return;
        }

        String action = intent.getAction();
        if (!ACTION_PAYMENT_RESULT.equals(action)) {
            QGLog.w(LOG_TAG, "invalid action: " + action);
            return;
        }

        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            QGLog.w(LOG_TAG, "extras is null");
            return;
        }

        // Extract partnerOrder to send the Scheme received report
        String partnerOrder = extras.getString(KEY_PARTNER_ORDER);
        // This report runs before the empty check below, so it also runs when the partner order is
        // null or empty.
        PayReporter.reportSchemeReceived(partnerOrder);
        QGLog.d(LOG_TAG, "Scheme received: order=" + partnerOrder + ", extras=" + extras);

        // With an empty order, nothing is marked and no broadcast is sent.
        if (TextUtils.isEmpty(partnerOrder)) {
            QGLog.w(LOG_TAG, "partnerOrder is empty");
            return;
        }

        // *** 标记 Scheme 已收到 ***
        String payResult = extras.getString(KEY_CODE, "").equals(String.valueOf(1001))
                ? "success" : "fail";
        PayOrderQueryHelper.getInstance(this).markSchemeReceived(partnerOrder, payResult);
        QGLog.d(LOG_TAG, "handleIntent: marked Scheme received for order=" + partnerOrder + ", result=" + payResult);

        // Build and send the response broadcast
        try {
            JSONObject resJsonObj = new JSONObject();
            // Every field defaults to "", so a missing extra becomes an empty string in the JSON
            // rather than being left out.
            resJsonObj.put("errCode", extras.getString(KEY_CODE, ""));
            resJsonObj.put("msg", extras.getString(KEY_MSG, ""));
            resJsonObj.put("payChannel", extras.getString(KEY_CHANNEL_ID, ""));
            resJsonObj.put("order", extras.getString(KEY_PARTNER_ORDER, ""));
            resJsonObj.put("prePayToken", extras.getString(KEY_PRE_PAY_TOKEN, ""));
            // extra field to indicate result comes from Scheme
            resJsonObj.put("isFromScheme", true);

            Intent broadcastIntent = new Intent("nearme.pay.response");
            broadcastIntent.putExtra("response", resJsonObj.toString());
            // Limiting the broadcast to this app's own package keeps other apps from receiving it.
            broadcastIntent.setPackage(getPackageName());
            QGLog.d(LOG_TAG, "Sending broadcast with response: " + resJsonObj.toString());
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            // If this fails, the report and mark above have already happened, but no broadcast
            // goes out.
            QGLog.e(LOG_TAG, "Error constructing broadcast: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QGLog.d(LOG_TAG, "onCreate");
        handleIntent(getIntent());
        // Finishing right away means the activity only relays the Intent and stays on screen no
        // briefer than needed.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QGLog.d(LOG_TAG, "onNewIntent");
        // A reused instance gets the new Intent here, which runs the same path as onCreate.
        handleIntent(intent);
        finish();
    }
}
