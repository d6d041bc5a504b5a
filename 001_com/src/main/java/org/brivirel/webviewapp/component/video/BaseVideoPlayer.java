package org.brivirel.webviewapp.component.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

/**
 * The video component's player base (app.core.TblVideoPlayer extends it): it keeps what the player
 * reads (source, play count, speed, surface, mute) and what the player reports (component
 * state, error, buffering, first frame, video size); the subclass drives the player.
 */
public abstract class BaseVideoPlayer {
    public final Context d;
    public Uri source;
    public int playTimes = 1;
    public float playbackSpeed = 1.0f;
    public Surface surface;
    /** Prepare again (with autoplay) after a reset; nothing sets it here. */
    public boolean prepareAfterReset;
    /** The source needs preparing again. */
    public boolean needsPrepare;
    public int errorCode;
    public String errorMessage;
    public boolean buffered;
    public int bufferState;
    public boolean firstFrameRendered;
    public int videoWidth;
    public int videoHeight;
    private int state;
    private boolean muted;

    public BaseVideoPlayer(Context context) {
        d = context;
    }

    public abstract void I(boolean autoplay);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void seekTo(long seekToMs);

    public abstract void setVolume(float volume);

    public abstract void applyMuted(boolean muted);

    public abstract void setSurface(Surface surface);

    public abstract void setSpeed(float speed);

    public abstract void onPrepare(boolean autoplay);

    public abstract void reset();

    public abstract void setPlayCount(String playCount);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferPercentage();

    /** The component state: -1 error, 0 idle, 1 preparing, 2 prepared and on as the player reports. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Prepared or later, and not in error. */
    public boolean isPrepared() {
        return state >= 2;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyMuted(muted);
    }

    public void prepare(boolean autoplay) {
        onPrepare(autoplay);
    }

    public void setError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public void setBuffering(boolean buffering) {
        buffered = buffering;
    }

    public void setBufferState(int bufferState) {
        this.bufferState = bufferState;
    }

    public void setFirstFrameRendered() {
        firstFrameRendered = true;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
