package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.banner.IBannerAd;

/**
 * Banner广告: the SDK's banner ad for one position id, made by ProxyManager on load; its events
 * reach the listener set with setAdListener.
 */
public class BannerAd implements IBidding {
    private static final String TAG = "BannerAd";

    protected final Activity mActivity;
    protected String mPosId;
    private final BannerAdListenerWrapper mListenerWrapper;
    private IBannerAd mBannerAdImpl;
    private int mBannerWidth;
    private int mBannerHeight;

    public BannerAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        mListenerWrapper = getListenerWrapper();
    }

    /**
     * Subclasses give their own wrapper to add listeners of their own.
     */
    public BannerAdListenerWrapper getListenerWrapper() {
        return new BannerAdListenerWrapper(null);
    }

    public void setAdListener(IBannerAdListener listener) {
        mListenerWrapper.mApiListener = listener;
    }

    public void loadAd() {
        loadAdInter(mPosId);
    }

    /**
     * A load for another position id drops the ad of the old one.
     */
    protected void loadAdInter(String posId) {
        if (mActivity == null || StringTool.isNullOrEmpty(posId)) {
            mListenerWrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "activity or posId is null.");
            return;
        }
        if (mBannerAdImpl == null || !posId.equals(mPosId)) {
            if (mBannerAdImpl != null) {
                mBannerAdImpl.destroyAd();
            }
            mPosId = posId;
            mBannerAdImpl = ProxyManager.getInstance().createBannerAd(mActivity, posId, mListenerWrapper);
            if (mBannerWidth > 0 && mBannerHeight > 0) {
                mBannerAdImpl.setBannerWidthAndHeight(mBannerWidth, mBannerHeight);
            }
        }
        mBannerAdImpl.load();
    }

    /**
     * The size is kept for an ad made later.
     */
    protected void doBannerSizeChange(int width, int height) {
        mBannerWidth = width;
        mBannerHeight = height;
        if (mBannerAdImpl != null) {
            mBannerAdImpl.setBannerWidthAndHeight(width, height);
        }
    }

    public View getAdView() {
        return mBannerAdImpl == null ? null : mBannerAdImpl.getAdView();
    }

    public void destroyAd() {
        if (mBannerAdImpl != null) {
            mBannerAdImpl.destroyAd();
        }
    }

    @Override
    public int getECPM() {
        return mBannerAdImpl == null ? IRank.RETURN_PRICE_STATUS_NULL_AD : mBannerAdImpl.getReturnPrice();
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (mBannerAdImpl != null) {
            mBannerAdImpl.setBidPrice(ecpm);
        }
    }

    @Override
    public void notifyRankWin(int price) {
        if (mBannerAdImpl != null) {
            mBannerAdImpl.notifyRankWin(price);
        }
    }

    @Override
    public void notifyRankLoss(int reason, String winChannel, int price) {
        if (mBannerAdImpl != null) {
            mBannerAdImpl.notifyRankLoss(reason, winChannel, price);
        }
    }

    /**
     * Turns the SDK's banner events into the caller's listener calls; with no listener they are
     * dropped.
     */
    public static class BannerAdListenerWrapper implements com.ixtavio.mobad.ad.banner.IBannerAdListener {
        private IBannerAdListener mApiListener;

        public BannerAdListenerWrapper(IBannerAdListener listener) {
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
