package org.brivirel.webviewfeature.audio.ui;

import android.app.Activity;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.brivirel.R;
import org.brivirel.webviewfeature.audio.AudioPlayer;
import org.brivirel.webviewfeature.audio.AudioPlayerFactory;

/**
 * The player screen of a web app's background audio (system.backgroundaudio): the title of what
 * the app's player plays and a button that pauses or resumes it. The intent names the app
 * (EXTRA_PACKAGE); the screen closes when that app has no player.
 */
public class MusicPlayerActivity extends Activity {
    public static final String EXTRA_PACKAGE = "package";

    private AudioPlayer mPlayer;
    private Button mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = AudioPlayerFactory.getPlayer(getIntent().getStringExtra(EXTRA_PACKAGE));
        if (mPlayer == null) {
            finish();
            return;
        }
        setContentView(R.layout.music_player);
        ((TextView) findViewById(R.id.music_player_title)).setText(mPlayer.getTitle());
        mToggle = findViewById(R.id.music_player_toggle);
        mToggle.setOnClickListener(v -> {
            // The player takes the command on its handler; the button shows what was asked.
            boolean playing = isPlaying();
            if (playing) {
                mPlayer.pause();
            } else {
                mPlayer.play();
            }
            showPlaying(!playing);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            showPlaying(isPlaying());
        }
    }

    private boolean isPlaying() {
        return mPlayer.getPlaybackState() == PlaybackState.STATE_PLAYING;
    }

    private void showPlaying(boolean playing) {
        mToggle.setText(playing ? R.string.music_player_pause : R.string.music_player_play);
    }
}
