package org.brivirel.webviewfeature.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The media session behind an AudioPlayer2: one MediaPlayer whose state changes are published on
 * a MediaSessionCompat and reported to the feature. Session controls (play, pause, stop, seek)
 * drive the same player.
 */
public class AudioSession {

    public interface AudioFeature {
        String getFeatureName();

        void onMetadataChanged(MediaMetadataCompat metadata);

        void onPlaybackStateChange(PlaybackStateCompat newState);
    }

    private final Context context;
    private final AudioFeature feature;
    private final MediaSessionCompat session;
    private MediaPlayer player;
    private Uri uri;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean mixWithOther;
    private long pendingSeek = -1;

    public AudioSession(Context context, AudioFeature feature, boolean playInBackground) {
        this.context = context;
        this.feature = feature;
        session = new MediaSessionCompat(context, feature.getFeatureName());
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (uri != null) {
                    play(uri);
                }
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSeekTo(long pos) {
                seekTo(pos);
            }
        });
    }

    public void setMixWithOther(boolean mixWithOther) {
        this.mixWithOther = mixWithOther;
    }

    /** The same source resumes the prepared player; another source is opened and prepared first. */
    public void play(Uri target) {
        playWhenReady = true;
        if (player != null && target.equals(uri)) {
            if (prepared) {
                start();
            }
            return;
        }
        stop();
        uri = target;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            feature.onMetadataChanged(new MediaMetadataCompat.Builder()
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mp.getDuration()).build());
            if (pendingSeek >= 0) {
                mp.seekTo((int) pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenReady) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> report(PlaybackStateCompat.STATE_STOPPED, null));
        player.setOnSeekCompleteListener(mp -> {
            Bundle extras = new Bundle();
            extras.putBoolean("meta_seeked", true);
            report(mp.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, extras);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error(what);
            return true;
        });
        try {
            player.setDataSource(context, target);
            player.prepareAsync();
            report(PlaybackStateCompat.STATE_BUFFERING, null);
        } catch (Exception e) {
            error(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    public void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        report(PlaybackStateCompat.STATE_PAUSED, null);
    }

    public void stop() {
        playWhenReady = false;
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            session.setActive(false);
            report(PlaybackStateCompat.STATE_NONE, null);
        }
    }

    /** Before the player is prepared the position is kept and applied once it is. */
    public void seekTo(long millisecond) {
        if (player != null && prepared) {
            player.seekTo((int) millisecond);
        } else {
            pendingSeek = millisecond;
        }
    }

    private void start() {
        if (!mixWithOther) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        session.setActive(true);
        player.start();
        report(PlaybackStateCompat.STATE_PLAYING, null);
    }

    private void error(int what) {
        Bundle extras = new Bundle();
        extras.putInt("what", what);
        stop();
        report(PlaybackStateCompat.STATE_ERROR, extras);
    }

    private void report(int state, Bundle extras) {
        long position = player != null && prepared ? player.getCurrentPosition() : 0;
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setState(state, position, 1.0f, SystemClock.elapsedRealtime())
                .setExtras(extras).build();
        session.setPlaybackState(playbackState);
        feature.onPlaybackStateChange(playbackState);
    }
}
