package com.heytap.msp.mobad.api.listener;

/**
 * Life cycle of a game drawer ad as the SDK's callers see it, with the drawer's extend and shrink.
 */
public interface IGameDrawerAdListener {

    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    void onDrawerExtendInAd();

    void onDrawerShrinkInAd();
}
