package com.ixtavio.mobad.ad.splash;

/**
 * What the app asks of a splash ad: how long it may wait for the ad, and its own bottom area.
 */
public class SplashAdParams {
    public final long fetchTimeout;

    public final ISplashBottomArea bottomArea;

    public SplashAdParams(long fetchTimeout, ISplashBottomArea bottomArea) {
        this.fetchTimeout = fetchTimeout;
        this.bottomArea = bottomArea;
    }
}
