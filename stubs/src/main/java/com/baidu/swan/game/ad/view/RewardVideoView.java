// Stand-in for com.baidu.swan.game.ad.view.RewardVideoView of Baidu's swan game ad SDK (no registry
// serves it): called members only. The view an ad video plays in, with the ad runtime's player.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class RewardVideoView extends RelativeLayout {
    private final IAdVideoPlayer mPlayer = SwanAdRuntime.getVideoPlayerRuntime();

    public RewardVideoView(Context context) {
        super(context);
    }

    public IAdVideoPlayer getPlayer() {
        return mPlayer;
    }

    public void start(String url, VideoParams params) {
        params.mSrc = url;
        mPlayer.open(params);
    }
}
