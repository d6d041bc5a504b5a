package com.ixtavio.mobad.ad.nativead;

/**
 * Native 广告
 */
public interface INativeAd {

    /**
     * 加载广告
     */
    void loadAd(NativeAdParams params);

    /**
     * 销毁广告
     */
    void destroyAd();
}
