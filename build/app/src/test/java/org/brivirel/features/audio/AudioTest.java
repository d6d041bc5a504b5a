package org.brivirel.features.audio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** system.audio as the registry gives it: the inherited adapter class in the feature's place. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Test
    public void attributesSetByThePageAreReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.music");

        page.invoke(Audio.FEATURE_NAME, "__setSrc", "{\"value\":\"https://example.com/a.mp3\"}");
        page.invoke(Audio.FEATURE_NAME, "__setLoop", "{\"value\":\"true\"}");
        page.invoke(Audio.FEATURE_NAME, "__setStreamType", "{\"value\":\"voicecall\"}");

        assertEquals("https://example.com/a.mp3", page.invoke(Audio.FEATURE_NAME, "__getSrc", "{}").getContent());
        assertEquals(Boolean.TRUE, page.invoke(Audio.FEATURE_NAME, "__getLoop", "{}").getContent());
        assertEquals("voicecall", page.invoke(Audio.FEATURE_NAME, "__getStreamType", "{}").getContent());
    }
}
