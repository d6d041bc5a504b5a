package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibratorTest {
    @Test
    public void shortModeVibratesShorterAndNoVibratorIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        BridgeCall page = new BridgeCall(activity, "com.example.vibe");

        Response first = page.invoke(org.brivirel.features.Vibrator.FEATURE_NAME, "vibrate", "{\"mode\":\"short\"}");
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        page.invoke(org.brivirel.features.Vibrator.FEATURE_NAME, "vibrate", "{}");
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        shadowOf(vibrator).setHasVibrator(false);
        Response none = page.invoke(org.brivirel.features.Vibrator.FEATURE_NAME, "vibrate", "{}");

        assertEquals(Response.CODE_SUCCESS, first.getCode());
        assertEquals(Response.CODE_GENERIC_ERROR, none.getCode());
    }
}
