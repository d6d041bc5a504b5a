package com.heytap.msp.mobad.api.listener;

/**
 * Life cycle of a hot splash ad (one fetched first and shown later) as the SDK's callers see it.
 */
public interface IHotSplashListener {

    void onAdReady();

    void onAdShow(String extra);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();
}
