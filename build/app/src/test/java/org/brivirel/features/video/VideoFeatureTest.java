package org.brivirel.features.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's "hap.io.Video" precacheVideo call (Video -> VideoPrecacheHelper -> the TBL player's pre-cache). */
@RunWith(RobolectricTestRunner.class)
public class VideoFeatureTest {
    private BridgeCall page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
    }

    @Test
    public void precachingAVideoAnswersSuccess() throws Exception {
        new Video().invoke(page.request(Video.FEATURE_NAME, Video.ACTION_PRECACHE_VIDEO,
                "{\"url\":\"https://example.com/clip.mp4\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
    }

    @Test
    public void anEmptyUrlIsNotCached() throws Exception {
        new Video().invoke(page.request(Video.FEATURE_NAME, Video.ACTION_PRECACHE_VIDEO, "{\"url\":\"\"}"));

        assertFalse(page.awaitAnswers(1));
    }
}
