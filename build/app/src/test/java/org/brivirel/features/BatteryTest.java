package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
    @Test
    public void getStatusReadsTheBatteryBroadcast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        BridgeCall page = new BridgeCall(activity, "com.example.battery");

        page.invoke(Battery.FEATURE_NAME, Battery.ACTION_GET_STATUS, "{}");

        assertTrue(page.awaitAnswers(1));
        JSONObject status = (JSONObject) page.answers.get(0).getContent();
        assertTrue(status.getBoolean("charging"));
        assertEquals(0.45, status.getDouble("level"), 0.001);
    }
}
