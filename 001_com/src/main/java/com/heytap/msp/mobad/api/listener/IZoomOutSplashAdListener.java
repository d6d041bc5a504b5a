package com.heytap.msp.mobad.api.listener;

/**
 * A hot splash listener that is also told when the splash shrinks to its zoom-out view and when
 * that animation ends.
 */
public interface IZoomOutSplashAdListener extends IHotSplashListener {

    void onZoomOut();

    void onZoomOutPlayFinish();
}
