// Stand-in for com.baidu.swan.game.ad.view.RewardVideoView of Baidu's swan game ad SDK (no registry
// serves it): called members only. The view an ad video plays in, with the ad runtime's player;
// it keeps whether the video is muted and tells the player.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class RewardVideoView extends RelativeLayout {
    public interface IVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final IAdVideoPlayer mPlayer = SwanAdRuntime.getVideoPlayerRuntime();
    private IVolumeChangeListener mVolumeChangeListener;
    private boolean mMute;

    public RewardVideoView(Context context) {
        super(context);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdVideoPlayer getPlayer() {
        return mPlayer;
    }

    public void start(String url, VideoParams params) {
        VideoParams videoParams = params != null ? params : new VideoParams();
        videoParams.mSrc = url;
        mPlayer.open(videoParams);
    }

    public void setVolumeChangeListener(IVolumeChangeListener listener) {
        mVolumeChangeListener = listener;
    }

    public boolean isMute() {
        return mMute;
    }

    public void mute(boolean mute) {
        mMute = mute;
        mPlayer.mute(mute);
    }
}
