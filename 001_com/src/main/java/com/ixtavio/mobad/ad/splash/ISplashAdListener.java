/*
 * Show-ad listener extended with callbacks for entering the zoomed-out state and finishing its
 * animation.
 */
package com.ixtavio.mobad.ad.splash;

import com.ixtavio.mobad.ad.IShowAd;

public interface ISplashAdListener extends IShowAd.IShowAdListener {
    /**
     * 进入缩小状态。
     */
    public void onZoomOut();

    /**
     * 缩小动画播放完毕时。
     */
    public void onZoomOutPlayFinish();
}
