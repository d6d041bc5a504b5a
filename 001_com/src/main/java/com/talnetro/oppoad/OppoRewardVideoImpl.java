/*
 * Adapts the SDK's reward video ads to AdInterface. loadAd creates a RewardVideoAd that reports to
 * this object and loads it with a fetch timeout of 3000. onAdSuccess reports success with an empty
 * list and then shows the video at once if it is ready. configClickEvent stores the
 * RewardAdListener and the response, and the play, click, error, close and reward callbacks
 * forward that stored response with a null view. mListener serves loading, while mStatuslistener
 * and mResponseM serve playback.
 */
package com.talnetro.oppoad;

import android.content.Context;
import android.view.View;

import com.talnetro.ad.server.listener.AdInterface;
import com.talnetro.ad.server.listener.AdLoadListener;
import com.talnetro.ad.server.listener.AdEventListener;
import com.talnetro.ad.server.listener.RewardAdListener;
import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;
import com.talnetro.base.api.TalnetroMLog;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.RewardVideoAdParams;
import com.unicorn.common.log.Logger;

import java.util.ArrayList;

public class OppoRewardVideoImpl extends AdInterface implements IRewardVideoAdListener {

    public static final String TAG = "OppoRewardVideoImpl";
    private RewardVideoAd mRewardVideoAd;
    private AdLoadListener mListener;
    private RewardAdListener mStatuslistener;
    private AdResponseInfo mResponseM;

    @Override
    public String adProduct() {
        return "oppoad_rv";
    }

    /**
     * Also stamps the response with this adapter's product key. Playback events that arrive before
     * this call, or with a listener of another type, reach no one.
     */
    @Override
    public void configClickEvent(View adView, AdResponseInfo responseInfo, AdEventListener listener) {
        if (listener instanceof RewardAdListener) {
            mStatuslistener = (RewardAdListener) listener;
        }
        mResponseM = responseInfo;
        if (responseInfo != null) {
            responseInfo.setProduct(adProduct());
        }
    }

    @Override
    public View wrapAdView(View originalView, Object ad) {
        return originalView;
    }

    @Override
    public View unwrapAdView(View warpedView) {
        return warpedView;
    }

    @Override
    public boolean isAdValid(Object adData) {
        return true;
    }

    @Override
    public void loadAd(Context context, AdSlotInfo adInfo, AdLoadListener listener) {
        mListener = listener;
        TalnetroMLog.info("start load reward video ad adId: " + adInfo.getAdId());
        mRewardVideoAd = new RewardVideoAd(context, adInfo.getAdId(), this);
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(adParams);
    }

    /**
     * Returns null until loadAd has run.
     */
    public RewardVideoAd getRewardVideoAd() {
        return mRewardVideoAd;
    }

    @Override
    public void onAdSuccess() {
        TalnetroMLog.info("ad  load  success");
        Logger.forTag(TAG).debug("");
        if (mListener != null) {
            mListener.loadAdDataSuccess(new ArrayList<>());
        }
        // The video is shown here rather than in showAd; success is reported first, so a listener
        // can register through configClickEvent before playback begins.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }

    @Override
    @Deprecated
    public void onAdFailed(String s) {
        Logger.forTag(TAG).debug("");
    }

    @Override
    public void onAdFailed(int i, String s) {
        TalnetroMLog.error("ad load fail  " + i + " " + s);
        Logger.forTag(TAG).debug("%d %s ", i, s);
        if (mListener != null) {
            mListener.loadAdDataFail(new AdError(i + "", s));
        }
    }

    /**
     * The long argument from the SDK is not passed on.
     */
    @Override
    public void onAdClick(long l) {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onAdClick(null, mResponseM);
        }
    }

    @Override
    public void onVideoPlayStart() {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onAdShow(null, mResponseM);
        }
    }

    @Override
    public void onVideoPlayComplete() {
        Logger.forTag(TAG).debug("");
    }

    @Override
    public void onVideoPlayError(String s) {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onVideoPlayError(null, mResponseM);
        }
    }

    /**
     * Closing the video and closing the landing page both report onAdClose, so a listener can
     * receive it more than once for the same ad.
     */
    @Override
    public void onVideoPlayClose(long l) {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onAdClose(null, mResponseM);
        }
    }

    /**
     * The reward arguments from the SDK are dropped; only the stored response is forwarded.
     */
    @Override
    public void onReward(Object... objects) {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onReward(null, mResponseM);
        }
    }

    @Override
    public void onLandingPageOpen() {
    }

    @Override
    public void onLandingPageClose() {
        Logger.forTag(TAG).debug("");
        if (mStatuslistener != null) {
            mStatuslistener.onAdClose(null, mResponseM);
        }
    }

}
