package com.ixtavio.mobad.ad.nativead;

import java.util.List;

/**
 * Life cycle of a native template ad inside the SDK: the loaded views, their rendering, show,
 * click and close.
 */
public interface INativeTempletAdListener extends IBaseNativeLoadListener<INativeTempletAdView> {

    void onAdSuccess(List<INativeTempletAdView> adViewList);

    void onAdFailed(int errorCode, String errorMsg);

    void onRenderSuccess(INativeTempletAdView adView);

    void onRenderFailed(NativeAdError error, INativeTempletAdView adView);

    void onAdShow(INativeTempletAdView adView);

    void onAdClick(INativeTempletAdView adView);

    void onAdClose(INativeTempletAdView adView);
}
