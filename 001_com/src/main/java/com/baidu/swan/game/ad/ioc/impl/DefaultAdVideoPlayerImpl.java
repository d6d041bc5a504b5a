/*
 * Implements the ad video player interface without any playback. create returns null instead of a
 * player, and every command method does nothing. Every query reports an idle player: zero
 * duration, size and position, not playing and not ended.
 */
package com.baidu.swan.game.ad.ioc.impl;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

/**
 * Default implement of ad video player.
 *
 */

public class DefaultAdVideoPlayerImpl implements IAdVideoPlayer {
    @Override
    public IAdVideoPlayer create(final Context context, @NonNull final VideoParams videoParams) {
        // No player is built and the context and videoParams are ignored; callers receive null,
        // not this instance.
        return null;
    }

    @Override
    public void updatePlayerConfigInternal(VideoParams videoParams, boolean isAutoPlay) {

    }

    @Override
    public void open(VideoParams videoParams) {

    }

    @Override
    public void setFullScreen(boolean isFullScreen, int orientation) {

    }

    /**
     * The listener is not stored, so no playback events are ever delivered to it.
     */
    @Override
    public void setListener(IAdVideoPlayerListener listener) {

    }

    @Override
    public void start() {

    }

    @Override
    public void seekTo(int currentDuration) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void mute(boolean isMute) {

    }

    @Override
    public void setVideoHolder(FrameLayout holder) {

    }

    /**
     * false leaves back-press handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void reset() {

    }

    /**
     * Like isPlaying, this is always false, so the player never reports a running or finished
     * state.
     */
    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public void handleInitRecord() {

    }

    @Override
    public void setSupportOrientation(boolean isSupport) {

    }
}
