package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinorModeTest {
    @Test
    public void aPageLearnsThatTheDeviceHasNoMinorMode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.game");

        Response returned = new MinorMode().invoke(page.request(MinorMode.FEATURE_NAME,
                MinorMode.ACTION_SUPPORT_MINOR_MODE, "{}"));

        assertSame(Response.SUCCESS, returned);
        assertEquals(1, page.answers.size());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertFalse(((JSONObject) page.answers.get(0).getContent()).getBoolean("isSupported"));
    }

    @Test
    public void anUnknownActionIsNoActionAndNothingAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.game");

        assertSame(Response.NO_ACTION, new MinorMode().invoke(
                page.request(MinorMode.FEATURE_NAME, "setMinorMode", "{}")));
        assertTrue(page.answers.isEmpty());
    }
}
