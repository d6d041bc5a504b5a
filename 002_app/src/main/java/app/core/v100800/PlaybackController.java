package app.core.v100800;

import android.media.MediaPlayer;

/** Controls one media player (TaskRunnable3 kind 27 stops and releases it). */
public class PlaybackController {
    public MediaPlayer player;

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
