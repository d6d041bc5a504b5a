package com.ixtavio.mobad.ad.rewardvideo;

import com.ixtavio.mobad.ad.IShowAd;

public interface IRewardVideoAdListener extends IShowAd.IShowAdListener {
    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... rewardParams);

    void onVideoPlayStart();

    void onVideoPlayError(String errMsg);

    void onVideoPlayComplete();

    void onVideoPlayClose(long playTime);
}
