// Stand-in for com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer of Baidu's swan game ad SDK (no
// registry serves it): called members only, the calls its default implementation answers.
package com.baidu.swan.game.ad.ioc.interfaces;

import android.content.Context;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;

public interface IAdVideoPlayer {
    IAdVideoPlayer create(final Context context, @NonNull final VideoParams videoParams);

    void updatePlayerConfigInternal(VideoParams videoParams, boolean isAutoPlay);

    void open(VideoParams videoParams);

    void setFullScreen(boolean isFullScreen, int orientation);

    void setListener(IAdVideoPlayerListener listener);

    void start();

    void seekTo(int currentDuration);

    void pause();

    void resume();

    void stop();

    int getDuration();

    void mute(boolean isMute);

    void setVideoHolder(FrameLayout holder);

    boolean onBackPressed();

    void onForeground();

    void onBackground();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    int getCurrentPosition();

    void reset();

    boolean isEnd();

    void handleInitRecord();

    void setSupportOrientation(boolean isSupport);
}
