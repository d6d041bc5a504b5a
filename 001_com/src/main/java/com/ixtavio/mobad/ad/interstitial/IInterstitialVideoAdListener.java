/*
 * Interstitial video listener that adds only a playback-complete callback to the show listener.
 */
package com.ixtavio.mobad.ad.interstitial;

import com.ixtavio.mobad.ad.IShowAd;

public interface IInterstitialVideoAdListener extends IShowAd.IShowAdListener {


    /**
     * 视频播放完成
     */
    void onVideoPlayComplete();
}
