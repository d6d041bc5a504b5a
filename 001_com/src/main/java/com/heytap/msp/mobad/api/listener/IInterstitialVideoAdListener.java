package com.heytap.msp.mobad.api.listener;

/**
 * Life cycle of an interstitial video ad as the SDK's callers see it.
 */
public interface IInterstitialVideoAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    void onVideoPlayComplete();
}
