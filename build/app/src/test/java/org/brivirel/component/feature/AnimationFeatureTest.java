package org.brivirel.component.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnimationFeatureTest {
    private BridgeCall page;

    private Object call(String action) throws Exception {
        int answered = page.answers.size();
        Object sync = page.invoke(AnimationFeature.FEATURE_NAME, action, "{\"animationId\":\"a1\"}");
        if (sync == null) {
            assertTrue(page.awaitAnswers(answered + 1));
            return page.answers.get(answered).getCode();
        }
        return ((org.brivirel.bridge.Response) sync).getContent();
    }

    /** A page's element animation runs on the timeline, holds while paused and plays back to its start when reversed. */
    @Test
    public void anAnimationRunsPausesAndReversesToItsStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.anim");
        page.invoke(AnimationFeature.FEATURE_NAME, AnimationFeature.ACTION_ENABLE,
                "{\"animationId\":\"a1\",\"options\":{\"duration\":1000,\"iterations\":2}}");

        assertEquals("idle", call(AnimationFeature.ACTION_GET_PLAY_STATE));
        assertEquals(0, call(AnimationFeature.ACTION_PLAY));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertEquals(500.0, call(AnimationFeature.ACTION_GET_CURRENT_TIME));
        call(AnimationFeature.ACTION_PAUSE);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertEquals(500.0, call(AnimationFeature.ACTION_GET_CURRENT_TIME));
        assertEquals("paused", call(AnimationFeature.ACTION_GET_PLAY_STATE));
        call(AnimationFeature.ACTION_REVERSE);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertEquals(300.0, call(AnimationFeature.ACTION_GET_CURRENT_TIME));
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertEquals("finished", call(AnimationFeature.ACTION_GET_PLAY_STATE));
        assertEquals(0.0, call(AnimationFeature.ACTION_GET_CURRENT_TIME));
    }
}
