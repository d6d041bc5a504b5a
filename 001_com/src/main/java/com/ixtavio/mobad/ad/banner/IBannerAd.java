/*
 * Banner ad that exposes its view and lets callers set the banner's width and height.
 */
package com.ixtavio.mobad.ad.banner;

import android.view.View;

import com.ixtavio.mobad.ad.IAd;

public interface IBannerAd extends IAd {
    /**
     * 获取banner View
     *
     * @return view
     */
    View getAdView();

    void setBannerWidthAndHeight(int bannerWidth, int bannerHeight);
}
