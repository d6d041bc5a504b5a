package app.core.v100800;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Response;
import org.brivirel.features.audio.AL;
import org.brivirel.features.audio.Constants;

/**
 * The player behind the system.audio feature: one MediaPlayer on a media session. The session's
 * metadata carries the source, title, artist, cover, duration and the notification flag (read back
 * through host); its playback state is playbackState, and system media controls drive the player.
 * Events go to the on*Callback slots with codes 1 to 10 in the slots' order.
 */
public final class AudioPlaybackController {
    public final String tag;
    public final MediaSessionCompat session;
    public final MediaControllerCompat host;
    public MediaPlayer player;
    public Uri currentItem;
    /** 0 stopped, 1 playing, 2 paused. */
    public int playState;
    public PlaybackStateCompat playbackState;
    public boolean muted;
    public boolean notificationVisible = true;
    public boolean autoplay;
    public boolean loop;
    public float volume = 1.0f;
    public float speed = 1.0f;
    public int streamType = AudioManager.STREAM_MUSIC;
    public MediaAudioStreamType audioIdentitySelector;
    public CallbackContext onPlayCallback, onPauseCallback, onLoadedDataCallback, onEndedCallback,
            onDurationChangeCallback, onErrorCallback, onTimeUpdateCallback, onStopCallback,
            onPreviousCallback, onNextCallback;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaMetadataCompat.Builder meta = new MediaMetadataCompat.Builder();
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek = -1;
    private final Runnable timeUpdate = new Runnable() {
        @Override
        public void run() {
            fire(onTimeUpdateCallback, 7, Response.SUCCESS);
            if (playState == 1) {
                handler.postDelayed(this, 250);
            }
        }
    };

    public AudioPlaybackController(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        session = new MediaSessionCompat(context, tag);
        host = session.getController();
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                if (playState == 1) {
                    playState = 2;
                    pausePlayer();
                    fire(onPauseCallback, 2, Response.SUCCESS);
                }
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSeekTo(long pos) {
                seekTo(pos);
            }

            @Override
            public void onSkipToPrevious() {
                fire(onPreviousCallback, 9, Response.SUCCESS);
            }

            @Override
            public void onSkipToNext() {
                fire(onNextCallback, 10, Response.SUCCESS);
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                if ("ACTION_PAUSE_ITEM".equals(action)
                        && extras.getParcelable("ACTION_ARGUMENT_CURRENT_ITEM").equals(currentItem)) {
                    pausePlayer();
                }
            }
        });
    }

    public void sendCustomAction(Bundle args, String action) {
        host.getTransportControls().sendCustomAction(action, args);
    }

    public void setActive(boolean active) {
        session.setActive(active);
    }

    /** A new source stops the old one; with autoplay on it starts at once. */
    public void setSrc(Uri uri) {
        stop();
        currentItem = uri;
        meta.putString(Constants.KEY_META_URI, uri == null ? null : uri.toString());
        publishMeta();
        if (uri != null && autoplay) {
            play();
        }
    }

    public void setMeta(String key, String value) {
        meta.putString(key, value);
        publishMeta();
    }

    public void setNotificationVisible(boolean visible) {
        notificationVisible = visible;
        meta.putLong(Constants.KEY_META_NOTIFICATION_ENABLE, visible ? 1L : 0L);
        publishMeta();
    }

    public void play() {
        AL.sTag(tag).d("play " + currentItem);
        if (currentItem == null || playState == 1) {
            return;
        }
        playWhenReady = true;
        if (player == null) {
            open();
        } else if (prepared) {
            start();
        }
    }

    public void stop() {
        stopTimeUpdate();
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            playWhenReady = false;
            playState = 0;
            publish(PlaybackStateCompat.STATE_NONE);
            fire(onStopCallback, 8, Response.SUCCESS);
        }
    }

    /** Before the player is prepared the position is kept and applied once it is. */
    public void seekTo(long millisecond) {
        if (prepared) {
            player.seekTo((int) millisecond);
        } else {
            pendingSeek = millisecond;
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** In milliseconds; -1 until the source is prepared. */
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    /** A muted player reports volume 0. */
    public float getVolume() {
        return muted ? 0.0f : volume;
    }

    public void setVolume(float volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
        if (player != null) {
            player.setVolume(getVolume(), getVolume());
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void startTimeUpdate() {
        handler.removeCallbacks(timeUpdate);
        handler.post(timeUpdate);
    }

    public void stopTimeUpdate() {
        handler.removeCallbacks(timeUpdate);
    }

    private void open() {
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setLooping(loop);
        player.setVolume(getVolume(), getVolume());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            meta.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mp.getDuration());
            publishMeta();
            fire(onLoadedDataCallback, 3, Response.SUCCESS);
            fire(onDurationChangeCallback, 5, Response.SUCCESS);
            if (pendingSeek >= 0) {
                mp.seekTo((int) pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenReady) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            playState = 0;
            stopTimeUpdate();
            publish(PlaybackStateCompat.STATE_STOPPED);
            fire(onEndedCallback, 4, Response.SUCCESS);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            error(what);
            return true;
        });
        try {
            player.setDataSource(context, currentItem);
            player.prepareAsync();
            publish(PlaybackStateCompat.STATE_BUFFERING);
        } catch (Exception e) {
            AL.sTag(tag).e("open " + currentItem, e);
            error(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void start() {
        if (speed != 1.0f) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        }
        player.start();
        playState = 1;
        session.setActive(true);
        publish(PlaybackStateCompat.STATE_PLAYING);
        fire(onPlayCallback, 1, Response.SUCCESS);
        if (onTimeUpdateCallback != null) {
            startTimeUpdate();
        }
    }

    private void pausePlayer() {
        stopTimeUpdate();
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playWhenReady = false;
        publish(PlaybackStateCompat.STATE_PAUSED);
    }

    private void error(int what) {
        stop();
        publish(PlaybackStateCompat.STATE_ERROR);
        fire(onErrorCallback, 6, new Response(Response.CODE_GENERIC_ERROR, "media error " + what));
    }

    private void publish(int state) {
        playbackState = new PlaybackStateCompat.Builder()
                .setState(state, getCurrentPosition(), speed, SystemClock.elapsedRealtime()).build();
        session.setPlaybackState(playbackState);
    }

    private void publishMeta() {
        session.setMetadata(meta.build());
    }

    private static void fire(CallbackContext slot, int code, Response response) {
        if (slot != null) {
            slot.callback(code, response);
        }
    }
}
