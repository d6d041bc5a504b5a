package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    @Test
    public void setValueIsReadBackAndTheMonitorHearsChanges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.sound");

        page.invoke(Volume.FEATURE_NAME, Volume.ACTION_SET_MEDIA_VALUE, "{\"value\":1.5}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Volume.FEATURE_NAME, Volume.ACTION_SET_MEDIA_VALUE, "{\"value\":0.4}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(Volume.FEATURE_NAME, Volume.ACTION_GET_MEDIA_VALUE, "{}");
        assertTrue(page.awaitAnswers(3));
        page.invoke(Volume.FEATURE_NAME, Volume.ACTION_REGISTER_MONITOR, "{}");
        Intent change = new Intent(Volume.VOLUME_CHANGED_ACTION)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
        for (int i = 0; i < 3000 && shadowOf(activity.getApplication()).getReceiversForIntent(change).isEmpty(); i++) {
            Thread.sleep(10);
        }
        activity.sendBroadcast(change);
        assertTrue(page.awaitAnswers(4));

        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
        assertEquals(0.4, ((JSONObject) page.answers.get(2).getContent()).getDouble("value"), 0.05);
        assertEquals(0.4, ((JSONObject) page.answers.get(3).getContent()).getDouble("value"), 0.05);
    }
}
