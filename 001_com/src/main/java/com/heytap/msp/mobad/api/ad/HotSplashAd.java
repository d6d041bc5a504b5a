package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.listener.IZoomOutSplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;

/**
 * 热开屏广告: fetched as soon as it is made and shown later with showAd; its events reach the
 * caller's listener through the listener wrapper.
 */
public class HotSplashAd {
    private static final String TAG = "HotSplashAd";
    private IHotSplashAd mHotSplashAdImpl;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) throws NullPointerException {
        fetch(context, posId, listener, params);
    }

    /**
     * The test tokens only mark the fetch in the log.
     */
    public HotSplashAd(Activity activity, String posId, String testTokens, IHotSplashListener listener, SplashAdParams params) throws NullPointerException {
        LogTool.d(TAG, "testTokens=" + testTokens);
        fetch(activity, posId, listener, params);
    }

    public HotSplashAd(Activity activity, String posId, IZoomOutSplashAdListener listener, SplashAdParams params) throws NullPointerException {
        fetch(activity, posId, listener, params);
    }

    private void fetch(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        SplashAdListenerWrapper wrapper = getListenerWrapper(listener);
        if (context == null || StringTool.isNullOrEmpty(posId) || params == null) {
            wrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "context, posId or params is null.");
            return;
        }
        mHotSplashAdImpl = ProxyManager.getInstance().createHotSplashAd(context, posId, wrapper,
                new com.ixtavio.mobad.ad.splash.SplashAdParams(params.fetchTimeout, null));
        mHotSplashAdImpl.load((int) params.fetchTimeout);
    }

    /**
     * Subclasses give their own wrapper to add listeners of their own.
     */
    public SplashAdListenerWrapper getListenerWrapper(IHotSplashListener listener) {
        return new SplashAdListenerWrapper(listener, this);
    }

    public void showAd(Activity activity) {
        if (mHotSplashAdImpl != null) {
            mHotSplashAdImpl.showAd(activity);
        }
    }

    public void destroyAd() {
        if (mHotSplashAdImpl != null) {
            mHotSplashAdImpl.destroyAd();
        }
    }

    public int getECPM() {
        return mHotSplashAdImpl == null ? IRank.RETURN_PRICE_STATUS_NULL_AD : mHotSplashAdImpl.getReturnPrice();
    }

    /**
     * Turns the SDK's splash events into the caller's listener calls; the close of the splash is
     * its dismissal, and zoom-out events go to a zoom-out listener only.
     */
    public static class SplashAdListenerWrapper implements com.ixtavio.mobad.ad.splash.ISplashAdListener {
        private final IHotSplashListener mApiListener;
        private final HotSplashAd mAd;

        public SplashAdListenerWrapper(IHotSplashListener listener, HotSplashAd ad) {
            mApiListener = listener;
            mAd = ad;
        }

        @Override
        public void onAdReady() {
            if (mApiListener != null) {
                mApiListener.onAdReady();
            }
        }

        @Override
        public void onAdFailed(int code, String msg) {
            LogTool.d(TAG, "onAdFailed ad=" + mAd + ", code=" + code);
            if (mApiListener != null) {
                mApiListener.onAdFailed(code, msg);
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
            }
        }

        @Override
        public void onZoomOut() {
            if (mApiListener instanceof IZoomOutSplashAdListener) {
                ((IZoomOutSplashAdListener) mApiListener).onZoomOut();
            }
        }

        @Override
        public void onZoomOutPlayFinish() {
            if (mApiListener instanceof IZoomOutSplashAdListener) {
                ((IZoomOutSplashAdListener) mApiListener).onZoomOutPlayFinish();
            }
        }
    }
}
