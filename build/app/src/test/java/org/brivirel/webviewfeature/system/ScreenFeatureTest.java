package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenFeatureTest {
    @Test
    public void brightnessIsClampedAndAutoFallsBackToTheSystemSetting() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(ScreenFeature.FEATURE_NAME);

        feature.invoke(page.request(ScreenFeature.FEATURE_NAME, "setScreenBrightness", "{\"value\":1.5}"));
        feature.invoke(page.request(ScreenFeature.FEATURE_NAME, "getScreenBrightness", "{}"));
        feature.invoke(page.request(ScreenFeature.FEATURE_NAME, "setScreenBrightnessAuto", "{}"));
        feature.invoke(page.request(ScreenFeature.FEATURE_NAME, "getScreenBrightness", "{}"));
        feature.invoke(page.request(ScreenFeature.FEATURE_NAME, "setKeepScreenOn", "{\"keepScreenOn\":true}"));

        assertTrue(page.awaitAnswers(5));
        assertEquals(1.0, ((JSONObject) page.answers.get(1).getContent()).getDouble("value"), 0.001);
        assertEquals(0.2, ((JSONObject) page.answers.get(3).getContent()).getDouble("value"), 0.001);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
