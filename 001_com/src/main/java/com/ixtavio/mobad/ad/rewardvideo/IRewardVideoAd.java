package com.ixtavio.mobad.ad.rewardvideo;

import com.ixtavio.mobad.ad.IShowAd;

public interface IRewardVideoAd extends IShowAd {
    void showAd(boolean isFullScreen);

    void notifyRewarded();

    int getRewardScene();
}
