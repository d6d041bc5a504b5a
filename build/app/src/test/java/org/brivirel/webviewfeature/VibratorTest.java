package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibratorTest {
    @Test
    public void shortAndLongVibrateForTheirLengths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.os.Vibrator vibrator = (android.os.Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Vibrator.FEATURE_NAME);

        feature.invoke(page.request(Vibrator.FEATURE_NAME, Vibrator.ACTION_VIBRATE_SHORT, "{}"));
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        feature.invoke(page.request(Vibrator.FEATURE_NAME, Vibrator.ACTION_VIBRATE_LONG, "{}"));
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, page.answers.get(1).getCode());
    }
}
