package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.splash.ISplashAd;

/**
 * 开屏广告: fetched as soon as it is made, within the params' fetch timeout; its events reach the
 * caller's listener.
 */
public class SplashAd {
    private ISplashAd mSplashAdImpl;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        SplashAdListenerWrapper wrapper = new SplashAdListenerWrapper(listener);
        if (activity == null || StringTool.isNullOrEmpty(posId) || params == null) {
            wrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "activity, posId or params is null.");
            return;
        }
        mSplashAdImpl = ProxyManager.getInstance().createSplashAd(activity, posId, wrapper,
                new com.ixtavio.mobad.ad.splash.SplashAdParams(params.fetchTimeout, null));
        mSplashAdImpl.load((int) params.fetchTimeout);
    }

    public void destroyAd() {
        if (mSplashAdImpl != null) {
            mSplashAdImpl.destroyAd();
        }
    }

    /**
     * Turns the SDK's splash events into the caller's listener calls; the close of the splash is
     * its dismissal.
     */
    public static class SplashAdListenerWrapper implements com.ixtavio.mobad.ad.splash.ISplashAdListener {
        private final ISplashAdListener mApiListener;

        public SplashAdListenerWrapper(ISplashAdListener listener) {
            mApiListener = listener;
        }

        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdFailed(int code, String msg) {
            if (mApiListener != null) {
                mApiListener.onAdFailed(code, msg);
                mApiListener.onAdFailed(msg);
            }
        }

        @Override
        public void onAdClose() {
            if (mApiListener != null) {
                mApiListener.onAdDismissed();
            }
        }

        @Override
        public void onAdClick(long clickTime) {
            if (mApiListener != null) {
                mApiListener.onAdClick();
            }
        }

        @Override
        public void onAdShow(String extra) {
            if (mApiListener != null) {
                mApiListener.onAdShow(extra);
                mApiListener.onAdShow();
            }
        }

        @Override
        public void onZoomOut() {
        }

        @Override
        public void onZoomOutPlayFinish() {
        }
    }
}
