package com.heytap.msp.mobad.api.listener;

/**
 * Life cycle of a game-box banner ad as the SDK's callers see it.
 */
public interface IGameBannerAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();
}
