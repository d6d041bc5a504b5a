// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer;

import android.view.Surface;

import com.oplus.tblplayer.misc.MediaUrl;

/** The SDK's player: without the engine, preparing a source reports an error to the error listener. */
public class TBLExoPlayer implements IMediaPlayer {
    private OnErrorListener errorListener;
    private float speed = 1.0f;

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setDataSource(MediaUrl url) {
    }

    public void setLooping(boolean looping) {
    }

    public void prepareAsync() {
        if (errorListener != null) {
            errorListener.onError(this, 0, 0, "no player engine");
        }
    }

    public boolean isPlayable() {
        return false;
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void release() {
    }

    public int getPlaybackState() {
        return 1;
    }

    public void setSurface(Surface surface) {
    }

    public void clearVideoSurface() {
    }

    public void seekTo(long positionMs) {
    }

    public void setVolume(float volume) {
    }

    public float getSpeed() {
        return speed;
    }

    public void setPlaybackRate(float speed) {
        this.speed = speed;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getContentBufferedPosition() {
        return 0;
    }
}
