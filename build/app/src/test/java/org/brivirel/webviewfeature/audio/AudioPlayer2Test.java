package org.brivirel.webviewfeature.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayer2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playingASourceAnnouncesPlayOnceAndTakesTheDurationFromThePlayer() {
        Uri uri = Uri.parse("https://example.com/song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioPlayer2 player = new AudioPlayer2(context, false);
        List<String> events = new ArrayList<>();
        player.setOnPlayListener(() -> events.add("play"));
        player.setOnCanplayListener(() -> events.add("canplay"));
        player.setSrc(uri);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5000f, player.getDuration(), 0f);
        assertEquals(List.of("play", "canplay"), events);
    }

    @Test
    public void anUnreadableSourceReportsAnError() {
        AudioPlayer2 player = new AudioPlayer2(context, false);
        int[] code = {0};
        player.setOnErrorListener(c -> code[0] = c);
        player.setSrc(Uri.parse("https://example.com/missing.mp3"));
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, code[0]);
    }
}
