// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppVrVideoPlayerImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppVrVideoPlayer.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppVrVideoPlayer;
import com.baidu.swan.apps.media.vrvideo.VrVideoPlayerParams;

public class DefaultSwanAppVrVideoPlayerImpl implements ISwanAppVrVideoPlayer {
    private boolean mPlaying;

    @Override
    public ISwanAppVrVideoPlayer create() {
        return new DefaultSwanAppVrVideoPlayerImpl();
    }

    @Override
    public void open(VrVideoPlayerParams playerParams, Context context) {
    }

    @Override
    public void updateVideoContainer(VrVideoPlayerParams playerParams) {
    }

    @Override
    public void updatePlayerConfigInternal(VrVideoPlayerParams playerParams, boolean forceUpdate) {
    }

    @Override
    public void start() {
        mPlaying = true;
    }

    @Override
    public void pause() {
        mPlaying = false;
    }

    @Override
    public void stop() {
        mPlaying = false;
    }

    @Override
    public void mute(boolean muted) {
    }

    @Override
    public void seekTo(int positionMs) {
    }

    @Override
    public void resume() {
        mPlaying = true;
    }

    @Override
    public boolean isEnd() {
        return !mPlaying;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void reset() {
        mPlaying = false;
    }
}
