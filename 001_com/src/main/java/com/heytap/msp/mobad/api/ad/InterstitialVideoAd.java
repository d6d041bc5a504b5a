package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAd;

/**
 * 插屏视频广告: the SDK's interstitial video ad for one position id, made by ProxyManager on the
 * first load; its events reach the listener given at construction.
 */
public class InterstitialVideoAd implements IBidding {

    protected final Activity mActivity;
    protected final String mPosId;
    private final InterstitialVideoAdListenerWrapper mListenerWrapper;
    private IInterstitialVideoAd mInterstitialVideoAdImpl;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListenerWrapper = new InterstitialVideoAdListenerWrapper(listener);
    }

    public void loadAd() {
        if (mActivity == null || StringTool.isNullOrEmpty(mPosId)) {
            mListenerWrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "activity or posId is null.");
            return;
        }
        if (mInterstitialVideoAdImpl == null) {
            mInterstitialVideoAdImpl = ProxyManager.getInstance().createInterstitialVideoAd(mActivity, mPosId, mListenerWrapper);
        }
        mInterstitialVideoAdImpl.load();
    }

    public void showAd() {
        if (mInterstitialVideoAdImpl != null) {
            mInterstitialVideoAdImpl.showAd(mActivity);
        }
    }

    public void destroyAd() {
        if (mInterstitialVideoAdImpl != null) {
            mInterstitialVideoAdImpl.destroyAd();
        }
    }

    @Override
    public int getECPM() {
        return mInterstitialVideoAdImpl == null ? IRank.RETURN_PRICE_STATUS_NULL_AD : mInterstitialVideoAdImpl.getReturnPrice();
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (mInterstitialVideoAdImpl != null) {
            mInterstitialVideoAdImpl.setBidPrice(ecpm);
        }
    }

    @Override
    public void notifyRankWin(int price) {
        if (mInterstitialVideoAdImpl != null) {
            mInterstitialVideoAdImpl.notifyRankWin(price);
        }
    }

    @Override
    public void notifyRankLoss(int reason, String winChannel, int price) {
        if (mInterstitialVideoAdImpl != null) {
            mInterstitialVideoAdImpl.notifyRankLoss(reason, winChannel, price);
        }
    }

    /**
     * Turns the SDK's interstitial video events into the caller's listener calls; with no listener
     * they are dropped.
     */
    static class InterstitialVideoAdListenerWrapper implements com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener {
        private final IInterstitialVideoAdListener mApiListener;

        InterstitialVideoAdListenerWrapper(IInterstitialVideoAdListener listener) {
            mApiListener = listener;
        }

        @Override
        public void onAdReady() {
            if (mApiListener != null) {
                mApiListener.onAdReady();
            }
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
                mApiListener.onAdClose();
            }
        }

        @Override
        public void onAdClick(long clickTime) {
            if (mApiListener != null) {
                mApiListener.onAdClick();
            }
        }

        @Override
        public void onAdShow(String posId) {
            if (mApiListener != null) {
                mApiListener.onAdShow();
            }
        }

        @Override
        public void onVideoPlayComplete() {
            if (mApiListener != null) {
                mApiListener.onVideoPlayComplete();
            }
        }
    }
}
