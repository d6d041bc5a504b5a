package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAd;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;

/**
 * 插屏广告: the SDK's interstitial ad for one position id, made by ProxyManager on load; its events
 * reach the listener set with setAdListener.
 */
public class InterstitialAd implements IBidding {
    private static final String TAG = "InterstitialAd";

    protected final Activity mActivity;
    protected String mPosId;
    private final InterstitialAdListenerWrapper mListenerWrapper;
    private IInterstitialAd mInterstitialAdImpl;
    protected final InterstitialParams mParams;

    public InterstitialAd(Activity activity, String posId) {
        this(activity, posId, null);
    }

    public InterstitialAd(Activity activity, String posId, InterstitialParams params) {
        mActivity = activity;
        mPosId = posId;
        mParams = params;
        mListenerWrapper = getListenerWrapper();
    }

    /**
     * Subclasses give their own wrapper to add listeners of their own.
     */
    public InterstitialAdListenerWrapper getListenerWrapper() {
        return new InterstitialAdListenerWrapper(null);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        mListenerWrapper.mApiListener = listener;
    }

    public void loadAd() {
        loadInter(mPosId);
    }

    /**
     * A load for another position id drops the ad of the old one.
     */
    protected void loadInter(String posId) {
        if (mActivity == null || StringTool.isNullOrEmpty(posId)) {
            mListenerWrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "activity or posId is null.");
            return;
        }
        if (mInterstitialAdImpl == null || !posId.equals(mPosId)) {
            if (mInterstitialAdImpl != null) {
                mInterstitialAdImpl.destroyAd();
            }
            mPosId = posId;
            mInterstitialAdImpl = ProxyManager.getInstance().createInterstitialAd(mActivity, posId, mListenerWrapper);
        }
        mInterstitialAdImpl.load();
    }

    public void showAd() {
        if (mInterstitialAdImpl != null) {
            mInterstitialAdImpl.showAd(mActivity);
        }
    }

    public void destroyAd() {
        if (mInterstitialAdImpl != null) {
            mInterstitialAdImpl.destroyAd();
        }
    }

    @Override
    public int getECPM() {
        return mInterstitialAdImpl == null ? IRank.RETURN_PRICE_STATUS_NULL_AD : mInterstitialAdImpl.getReturnPrice();
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (mInterstitialAdImpl != null) {
            mInterstitialAdImpl.setBidPrice(ecpm);
        }
    }

    @Override
    public void notifyRankWin(int price) {
        if (mInterstitialAdImpl != null) {
            mInterstitialAdImpl.notifyRankWin(price);
        }
    }

    @Override
    public void notifyRankLoss(int reason, String winChannel, int price) {
        if (mInterstitialAdImpl != null) {
            mInterstitialAdImpl.notifyRankLoss(reason, winChannel, price);
        }
    }

    /**
     * Turns the SDK's interstitial events into the caller's listener calls; with no listener they are
     * dropped.
     */
    public static class InterstitialAdListenerWrapper implements com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener {
        private IInterstitialAdListener mApiListener;

        public InterstitialAdListenerWrapper(IInterstitialAdListener listener) {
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
    }
}
