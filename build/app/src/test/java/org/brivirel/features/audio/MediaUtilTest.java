package org.brivirel.features.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {
    private static PlaybackStateCompat state(int s) {
        return new PlaybackStateCompat.Builder().setState(s, 0L, 1.0f).build();
    }

    @Test
    public void onlyPlayingPausedAndNoneHaveAStateName() {
        assertEquals("pause", MediaUtil.stateName(state(PlaybackStateCompat.STATE_PAUSED)));
        assertEquals("stop", MediaUtil.stateName(state(PlaybackStateCompat.STATE_NONE)));
        assertNull(MediaUtil.stateName(state(PlaybackStateCompat.STATE_BUFFERING)));
    }
}
