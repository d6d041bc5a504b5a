package org.brivirel.webviewapp.component.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

/**
 * The video component's player base (app.core.TblVideoPlayer extends it): it keeps what the player
 * reads (source a, play count m, speed n, surface o, mute) and what the player reports (component
 * state, error, buffering, first frame, video size); the subclass drives the player.
 */
public abstract class b {
    public final Context d;
    public Uri a;
    public int m = 1;
    public float n = 1.0f;
    public Surface o;
    /** Prepare again (with autoplay) after a reset; nothing sets it here. */
    public boolean v;
    /** The source needs preparing again. */
    public boolean w;
    public int errorCode;
    public String errorMessage;
    public boolean buffered;
    public int bufferState;
    public boolean firstFrameRendered;
    public int videoWidth;
    public int videoHeight;
    private int state;
    private boolean muted;

    public b(Context context) {
        d = context;
    }

    public abstract void I(boolean autoplay);

    public abstract void G();

    public abstract void B();

    public abstract void H();

    public abstract void E();

    public abstract void F(long seekToMs);

    public abstract void L(float volume);

    public abstract void A(boolean muted);

    public abstract void y(Surface surface);

    public abstract void setSpeed(float speed);

    public abstract void D(boolean autoplay);

    public abstract void z();

    public abstract void e(String playCount);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferPercentage();

    /** The component state: -1 error, 0 idle, 1 preparing, 2 prepared and on as the player reports. */
    public int a() {
        return state;
    }

    public void C(int state) {
        this.state = state;
    }

    /** Prepared or later, and not in error. */
    public boolean o() {
        return state >= 2;
    }

    public boolean p() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        A(muted);
    }

    public void h(boolean autoplay) {
        D(autoplay);
    }

    public void t(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public void v(boolean buffering) {
        buffered = buffering;
    }

    public void s(int bufferState) {
        this.bufferState = bufferState;
    }

    public void u() {
        firstFrameRendered = true;
    }

    public void J(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
