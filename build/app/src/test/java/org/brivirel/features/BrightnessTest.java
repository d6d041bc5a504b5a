package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {
    @Test
    public void readsTheSystemValueAndSetsThePageWindow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        BridgeCall page = new BridgeCall(activity, "com.example.light");

        page.invoke(Brightness.FEATURE_NAME, Brightness.ACTION_GET_VALUE, "{}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Brightness.FEATURE_NAME, Brightness.ACTION_SET_VALUE, "{\"value\":300}");
        page.invoke(Brightness.FEATURE_NAME, Brightness.ACTION_SET_KEEP_SCREEN_ON, "{\"keepScreenOn\":true}");
        assertTrue(page.awaitAnswers(3));
        ShadowLooper.idleMainLooper();

        assertEquals(120, ((JSONObject) page.answers.get(0).getContent()).getInt("value"));
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(1f, attributes.screenBrightness, 0.001f);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
