package org.brivirel.webviewfeature.audio.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import app.core.ExtensionLoader;

import org.brivirel.R;
import org.brivirel.features.BridgeCall;
import org.brivirel.webviewfeature.audio.AudioPlayerFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {
    /** The screen shows what the app's background audio plays, and its button pauses it. */
    @Test
    public void theScreenShowsThePlayingTitleAndPausesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.player");
        String song = "https://example.com/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(95500, 0));
        new ExtensionLoader(getClass().getClassLoader()).getExtension("system.backgroundaudio")
                .invoke(page.request("system.backgroundaudio", "playBackgroundAudio",
                        "{\"dataUrl\":\"" + song + "\",\"title\":\"Song\",\"coverImgUrl\":\"https://example.com/c.png\"}"));
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(activity, MusicPlayerActivity.class)
                .putExtra(MusicPlayerActivity.EXTRA_PACKAGE, "com.example.player");
        MusicPlayerActivity screen = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        Button toggle = screen.findViewById(R.id.music_player_toggle);
        String before = toggle.getText().toString();
        toggle.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Song", ((TextView) screen.findViewById(R.id.music_player_title)).getText().toString());
        assertEquals("Pause", before);
        assertEquals("Play", toggle.getText().toString());
        assertEquals(PlaybackState.STATE_PAUSED,
                AudioPlayerFactory.getPlayer("com.example.player").getPlaybackState());
    }
}
