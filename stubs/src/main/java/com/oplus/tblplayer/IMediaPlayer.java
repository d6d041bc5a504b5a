// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer;

import android.view.Surface;

import com.oplus.tblplayer.misc.MediaUrl;

import java.io.IOException;

/** A media player as the SDK hands it out. */
public interface IMediaPlayer {
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height, int rotation, float pixelWidthHeightRatio);

        void onDownstreamSizeChanged(IMediaPlayer player, int width, int height, int rotation, float pixelWidthHeightRatio);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int type, int code, String msg);
    }

    interface OnPlayerEventListener {
        void onIsPlayingChanged(IMediaPlayer player, boolean isPlaying);

        void onPlayerStateChanged(IMediaPlayer player, int playbackState);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
        void onBufferedUpdate(IMediaPlayer player, int percent);

        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, Object... extra);
    }

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setDataSource(MediaUrl url) throws IOException;

    void setLooping(boolean looping);

    void prepareAsync();

    boolean isPlayable();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    int getPlaybackState();

    void setSurface(Surface surface);

    void clearVideoSurface();

    void seekTo(long positionMs);

    void setVolume(float volume);

    float getSpeed();

    void setPlaybackRate(float speed);

    long getCurrentPosition();

    long getDuration();

    long getContentBufferedPosition();
}
