package org.brivirel.features.service.wxaccount.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.features.sdk.wx.WXResponseReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * WeChat's sign-in answer to a quick app lands in the entry activity of the launcher slot the app
 * runs in; the slot hands it on to the features as the local answer broadcast and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    @Test
    public void theAnswerInALauncherSlotReachesTheFeaturesAndTheSlotCloses() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> delivered = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                delivered.add(intent.getParcelableExtra(WXResponseReceiver.EXTRA_RESP_INTENT));
            }
        }, new IntentFilter(WXResponseReceiver.ACTION_RESP_FROM_WEIXIN));
        Intent answer = new Intent(context, WXEntryActivities.WXEntryActivity3.class)
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0);

        ActivityController<WXEntryActivities.WXEntryActivity3> slot =
                Robolectric.buildActivity(WXEntryActivities.WXEntryActivity3.class, answer).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, delivered.size());
        assertEquals(0, delivered.get(0).getIntExtra("_wxapi_baseresp_errcode", -1));
        assertTrue(slot.get().isFinishing());
    }
}
