package com.heytap.msp.mobad.api.listener;

/**
 * Life cycle of a splash ad as the SDK's callers see it.
 */
public interface ISplashAdListener {

    void onAdShow();

    void onAdShow(String extra);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();
}
