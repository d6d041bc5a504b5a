// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through
// SwanAppRuntime: a video player and the listeners of its state changes.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.swan.apps.media.video.VideoPlayerParams;

public interface ISwanAppVideoPlayer {
    interface OnPreparedListener {
        void onPrepared(ISwanAppVideoPlayer videoPlayer);
    }

    interface OnStartListener {
        void onStart(ISwanAppVideoPlayer videoPlayer);
    }

    interface OnPauseListener {
        void onPause(ISwanAppVideoPlayer videoPlayer);
    }

    interface OnResumeListener {
        void onResume(ISwanAppVideoPlayer videoPlayer);
    }

    interface OnCompletionListener {
        void onCompletion(ISwanAppVideoPlayer videoPlayer);
    }

    interface OnErrorListener {
        boolean onError(ISwanAppVideoPlayer videoPlayer, int what, int extra);
    }

    ISwanAppVideoPlayer create(Context context, VideoPlayerParams params);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnStartListener(OnStartListener listener);

    void setOnPauseListener(OnPauseListener listener);

    void setOnResumeListener(OnResumeListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void open(VideoPlayerParams params);

    void updatePlayerConfigInternal(VideoPlayerParams params, boolean notify);

    void setVideoHolder(FrameLayout holder);

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void seekTo(int position);

    void mute(boolean mute);

    void setFullScreen(boolean fullScreen, int direction);

    void setSupportOrientation(boolean support);

    boolean onBackPressed();

    void onForeground();

    void onBackground();

    boolean isPlaying();

    boolean isEnd();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();
}
