/*
 * Game box banner ad whose only addition to IAd is its view.
 */
package com.ixtavio.mobad.ad.boxad;

import android.view.View;

import com.ixtavio.mobad.ad.IAd;

public interface IGameBannerAd extends IAd {
    /**
     * 获取游戏盒子banner View
     * @return view
     */
    View getAdView();
}
