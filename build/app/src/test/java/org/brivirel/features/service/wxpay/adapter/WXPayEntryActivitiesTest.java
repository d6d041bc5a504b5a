package org.brivirel.features.service.wxpay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.features.sdk.wx.WXResponseReceiver;
import org.brivirel.features.service.wxpay.WXPayEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's payment answer to a quick app lands in the pay entry activity of the launcher slot the
 * app runs in; the slot hands it on, for that payment only, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivitiesTest {

    private <T extends Activity> void assertAnswerReachesThePayment(Class<T> slot) {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> delivered = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                delivered.add(intent.getParcelableExtra(WXResponseReceiver.EXTRA_RESP_INTENT));
            }
        }, new IntentFilter(WXPayEntryActivity.ACTION_PAY_RESULT_FROM_WEIXIN + "wx2024"));
        Intent answer = new Intent(context, slot)
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_payresp_prepayid", "wx2024")
                .putExtra("_wxapi_baseresp_errcode", -2);

        T activity = Robolectric.buildActivity(slot, answer).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, delivered.size());
        assertEquals(-2, delivered.get(0).getIntExtra("_wxapi_baseresp_errcode", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQuickAppsPaymentAnswerReachesItsPaymentAndTheSlotCloses() {
        WXPayEntryActivities.setPayFromPkg("com.example.game");
        assertAnswerReachesThePayment(WXPayEntryActivities.WXPayEntryActivity3.class);
    }

    @Test
    public void aWebAppsPaymentAnswerReachesItsPaymentAndTheSlotCloses() {
        org.brivirel.webviewfeature.pay.WXPayEntryActivities.setPayFromPkg("com.example.web");
        assertAnswerReachesThePayment(
                org.brivirel.webviewfeature.pay.WXPayEntryActivities.WXPayEntryActivity10.class);
    }
}
