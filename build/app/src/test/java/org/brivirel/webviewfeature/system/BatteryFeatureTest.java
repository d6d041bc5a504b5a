package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryFeatureTest {
    @Test
    public void syncInfoGivesTheLevelInPercent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(BatteryFeature.FEATURE_NAME);

        JSONObject info = (JSONObject) feature.invoke(page.request(BatteryFeature.FEATURE_NAME,
                BatteryFeature.ACTION_GET_INFO_SYNC, "{}")).getContent();

        assertEquals(75, info.getInt("level"));
        assertFalse(info.getBoolean("isCharging"));
    }
}
