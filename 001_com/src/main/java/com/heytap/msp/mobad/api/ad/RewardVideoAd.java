package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.RewardVideoAdParams;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;

/**
 * 激励视频广告: the SDK's reward video ad for one position id, made by ProxyManager on load; its
 * events reach the caller's listener through the listener wrapper.
 */
public class RewardVideoAd implements IBidding {
    private static final String TAG = "RewardVideoAd";

    protected final Context mContext;
    protected String mPosId;
    private final RewardVideoAdListenerWrapper mListenerWrapper;
    private IRewardVideoAd mRewardVideoAdImpl;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        mContext = context;
        mPosId = posId;
        mListenerWrapper = getListenerWrapper(listener);
    }

    /**
     * Subclasses give their own wrapper to add listeners of their own.
     */
    public RewardVideoAdListenerWrapper getListenerWrapper(IRewardVideoAdListener listener) {
        return new RewardVideoAdListenerWrapper(listener);
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd(params, mPosId);
    }

    public void loadAd(RewardVideoAdParams params, String posId) {
        loadInter(params, posId);
    }

    /**
     * A load for another position id drops the ad of the old one.
     */
    protected void loadInter(RewardVideoAdParams params, String posId) {
        if (mContext == null || StringTool.isNullOrEmpty(posId)) {
            mListenerWrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "context or posId is null.");
            return;
        }
        if (mRewardVideoAdImpl == null || !posId.equals(mPosId)) {
            if (mRewardVideoAdImpl != null) {
                mRewardVideoAdImpl.destroyAd();
            }
            mPosId = posId;
            mRewardVideoAdImpl = ProxyManager.getInstance().createRewardVideoAd(mContext, posId, mListenerWrapper);
        }
        if (params == null) {
            mRewardVideoAdImpl.load();
        } else {
            mRewardVideoAdImpl.load((int) params.fetchTimeout);
        }
    }

    public void showAd() {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.showAd(false);
        } else {
            LogTool.w(TAG, "showAd before loadAd");
        }
    }

    public boolean isReady() {
        return mRewardVideoAdImpl != null && mRewardVideoAdImpl.isAdEnable();
    }

    public void destroyAd() {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.destroyAd();
        }
    }

    public void doNotifyReward() {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.notifyRewarded();
        }
    }

    public boolean doShowFallBack() {
        return mRewardVideoAdImpl instanceof AbsRewardVideoStateAd && ((AbsRewardVideoStateAd) mRewardVideoAdImpl).showFallBack();
    }

    @Override
    public int getECPM() {
        return mRewardVideoAdImpl == null ? IRank.RETURN_PRICE_STATUS_NULL_AD : mRewardVideoAdImpl.getReturnPrice();
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.setBidPrice(ecpm);
        }
    }

    @Override
    public void notifyRankWin(int price) {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.notifyRankWin(price);
        }
    }

    @Override
    public void notifyRankLoss(int reason, String winChannel, int price) {
        if (mRewardVideoAdImpl != null) {
            mRewardVideoAdImpl.notifyRankLoss(reason, winChannel, price);
        }
    }

    /**
     * Turns the SDK's reward video events into the caller's listener calls; a failure is told in
     * both its forms.
     */
    public static class RewardVideoAdListenerWrapper implements com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener {
        private final IRewardVideoAdListener mApiListener;

        public RewardVideoAdListenerWrapper(IRewardVideoAdListener listener) {
            mApiListener = listener;
        }

        @Override
        public void onAdReady() {
            if (mApiListener != null) {
                mApiListener.onAdSuccess();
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
        }

        @Override
        public void onAdShow(String posId) {
        }

        @Override
        public void onAdClick(long clickTime) {
            if (mApiListener != null) {
                mApiListener.onAdClick(clickTime);
            }
        }

        @Override
        public void onLandingPageOpen() {
            if (mApiListener != null) {
                mApiListener.onLandingPageOpen();
            }
        }

        @Override
        public void onLandingPageClose() {
            if (mApiListener != null) {
                mApiListener.onLandingPageClose();
            }
        }

        @Override
        public void onReward(Object... rewardParams) {
            if (mApiListener != null) {
                mApiListener.onReward(rewardParams);
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (mApiListener != null) {
                mApiListener.onVideoPlayStart();
            }
        }

        @Override
        public void onVideoPlayError(String errMsg) {
            if (mApiListener != null) {
                mApiListener.onVideoPlayError(errMsg);
            }
        }

        @Override
        public void onVideoPlayComplete() {
            if (mApiListener != null) {
                mApiListener.onVideoPlayComplete();
            }
        }

        @Override
        public void onVideoPlayClose(long playTime) {
            if (mApiListener != null) {
                mApiListener.onVideoPlayClose(playTime);
            }
        }
    }
}
