package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.NativeAdError;

import java.util.List;

/**
 * Life cycle of a native template ad as the SDK's callers see it.
 */
public interface INativeTempletAdListener {

    void onAdSuccess(List<INativeTempletAdView> adViewList);

    void onAdFailed(NativeAdError error);

    void onRenderSuccess(INativeTempletAdView adView);

    void onRenderFailed(NativeAdError error, INativeTempletAdView adView);

    void onAdShow(INativeTempletAdView adView);

    void onAdClick(INativeTempletAdView adView);

    void onAdClose(INativeTempletAdView adView);
}
