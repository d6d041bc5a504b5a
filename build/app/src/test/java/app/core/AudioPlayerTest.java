package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Test
    public void aLoadedSoundIsReportedThenPlaysAtHalfVolumeAndFullRateOnce() {
        AudioPlayer player = new AudioPlayer("com.example.sounds");
        AudioPlayer[] heard = new AudioPlayer[1];
        boolean[] loaded = new boolean[1];
        player.setLoadListener((p, ok) -> { heard[0] = p; loaded[0] = ok; });
        player.loadPath("/data/sounds/click.mp3");

        ShadowSoundPool pool = shadowOf(player.soundPool);
        pool.notifyPathLoaded("/data/sounds/click.mp3", true);
        assertSame(player, heard[0]);
        assertTrue(loaded[0] && player.isLoaded());

        player.play();
        ShadowSoundPool.Playback playback = pool.getPathPlaybacks("/data/sounds/click.mp3").get(0);
        assertEquals(0.5f, playback.leftVolume, 0f);
        assertEquals(0.5f, playback.rightVolume, 0f);
        assertEquals(1.0f, playback.rate, 0f);
        assertEquals(0, playback.loop);
    }

    @Test
    public void playersSharingAPoolAreEachToldOnlyOfTheirOwnLoad() {
        AudioPlayer first = new AudioPlayer("com.example.shared");
        AudioPlayer second = new AudioPlayer("com.example.shared");
        List<AudioPlayer> heard = new ArrayList<>();
        first.setLoadListener((p, ok) -> heard.add(p));
        second.setLoadListener((p, ok) -> heard.add(p));
        first.loadPath("/data/sounds/first.mp3");
        second.loadPath("/data/sounds/second.mp3");

        shadowOf(first.soundPool).notifyPathLoaded("/data/sounds/first.mp3", true);
        assertEquals(Collections.singletonList(first), heard);
        assertTrue(first.isLoaded());
        assertFalse(second.isLoaded());
    }
}
