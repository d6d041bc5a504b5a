package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidSettingsTest {
    @Test
    public void getStringReadsTheSettingFromTheTableThatHoldsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Global.putString(activity.getContentResolver(), "example_flag", "on");
        BridgeCall page = new BridgeCall(activity, "com.example.settings");

        page.invoke(AndroidSettings.FEATURE_NAME, AndroidSettings.ACTION_GET_STRING, "{\"key\":\"example_flag\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(AndroidSettings.FEATURE_NAME, AndroidSettings.ACTION_GET_STRING, "{\"key\":\"no_such_flag\"}");
        assertTrue(page.awaitAnswers(2));

        assertEquals("on", ((JSONObject) page.answers.get(0).getContent()).getString("value"));
        assertEquals(200, page.answers.get(1).getCode());
    }
}
