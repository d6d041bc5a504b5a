/*
 * Splash base that forwards zoom-out, click, close and show events to its ISplashAdListener, each
 * skipped once currentState() reads 5. Zoom-out support defaults to off: isSupportZoomOut is
 * false, getZoomOutView is null and the animation hooks do nothing, so a subclass that supports it
 * overrides them together.
 */
package com.ixtavio.mobad.statead;

import android.view.View;

import com.ixtavio.mobad.ad.splash.ISplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;

public abstract class AbsSplashStateAd extends AbsStateAd implements ISplashAd {
    /**
     * Not cleared in this class; only the state-5 checks stop callbacks after destruction.
     */
    private ISplashAdListener mListener;

    public AbsSplashStateAd(ISplashAdListener splashAdListener) {
        super(splashAdListener);
        mListener = splashAdListener;
    }

    public AbsSplashStateAd(int loadTimeout, ISplashAdListener splashAdListener) {
        super(loadTimeout, splashAdListener);
        mListener = splashAdListener;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public View getZoomOutView() {
        return null;
    }

    @Override
    public void zoomOutAnimationStart() {

    }

    @Override
    public void zoomOutAnimationFinish() {

    }

    /**
     * Left overridable, unlike onAdClick, which is final.
     */
    public void onZoomOut() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onZoomOut();
        }
    }

    public void onZoomOutPlayFinish() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onZoomOutPlayFinish();
        }
    }

    public final void onAdClick() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            // No click time is known here, so 0 is passed.
            mListener.onAdClick(0);
        }
    }

    @Override
    public void onAdClose() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onAdClose();
        }
    }

    /**
     * The factor string is passed through to the listener as given.
     */
    public void onAdShow(String factor) {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onAdShow(factor);
        }
    }

}
