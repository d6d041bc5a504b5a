package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NearmeThemeTest {
    private final NearmeTheme feature = new NearmeTheme();

    private JSONObject getNightMode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.reader");
        Response answer = feature.invoke(page.request(NearmeTheme.FEATURE_NAME,
                NearmeTheme.ACTION_GET_NIGHT_MODE, "{}"));
        assertEquals(0, answer.getCode());
        return (JSONObject) answer.getContent();
    }

    @Test
    @Config(qualifiers = "night")
    public void inTheNightThemeThePageGetsNightModeWithTheSystemsDarkStyleGrading() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "DarkMode_style_key", 2);

        JSONObject data = getNightMode();

        assertTrue(data.getBoolean("nightMode"));
        assertEquals(2, data.getInt("nightGrading"));
    }

    @Test
    @Config(qualifiers = "notnight")
    public void inTheDayThemeTheAnswerCarriesNoGrading() throws Exception {
        JSONObject data = getNightMode();

        assertFalse(data.getBoolean("nightMode"));
        assertFalse(data.has("nightGrading"));
    }
}
