/*
 * Adapts the SDK's interstitial ads to AdInterface. loadAd builds an InterstitialAd from the
 * context, which must be an Activity, registers this object as its listener and starts loading;
 * onAdReady reports success with an empty list because there is no per-item data. The caller then
 * hands an AdStatusBaseListener to configClickEvent and calls showAd, after which show, click and
 * close events reach that listener with a null view and a null response. Views pass through
 * unchanged, and every ad is reported valid.
 */
package com.talnetro.oppoad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talnetro.ad.server.listener.AdInterface;
import com.talnetro.ad.server.listener.AdLoadListener;
import com.talnetro.ad.server.listener.AdEventListener;
import com.talnetro.ad.server.listener.AdStatusBaseListener;
import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;
import com.talnetro.base.api.TalnetroMLog;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.unicorn.common.log.Logger;

import java.util.ArrayList;

public class OppoInterstitialImpl extends AdInterface implements IInterstitialAdListener{

    public static final String TAG = "OppoInterstitialImpl";
    private InterstitialAd mInterstitialAd;
    private AdLoadListener mAdListener;
    private AdStatusBaseListener mStatusBaseListener;

    @Override
    public String adProduct() {
        return "oppoad_interstitial";
    }

    /**
     * Keeps only a status listener; other listener types are ignored and the view and response are
     * not stored. Events that fire before this call are dropped.
     */
    @Override
    public void configClickEvent(View adView, AdResponseInfo responseInfo, AdEventListener listener) {
        if (listener instanceof AdStatusBaseListener) {
            mStatusBaseListener = (AdStatusBaseListener) listener;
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
    public void destroy() {
        super.destroy();
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
    }

    @Override
    public boolean isAdValid(Object adData) {
        return true;
    }

    @Override
    public void loadAd(Context context, AdSlotInfo adInfo, AdLoadListener listener) {
        mAdListener = listener;
        String adId = adInfo.getAdId();
        Logger.forTag(TAG).debug("start load interstitial ad adId: " + adId);
        TalnetroMLog.info("start load interstitial ad adId: " + adId);
        // A context that is not an Activity fails here with a ClassCastException.
        mInterstitialAd = new InterstitialAd((Activity) context, adId);
        mInterstitialAd.setAdListener(this);
        mInterstitialAd.loadAd();
    }

    /**
     * Does nothing on the SDK side until loadAd has created the ad.
     */
    @Override
    public void showAd() {
        super.showAd();
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        }
    }

    @Override
    public void onAdReady() {
        TalnetroMLog.info("onAdReady");
        Logger.forTag(TAG).debug("onAdReady");
        if (mAdListener != null) {
            mAdListener.loadAdDataSuccess(new ArrayList<>());
        }
    }

    @Override
    public void onAdClose() {
        Logger.forTag(TAG).debug("onAdClose");
        if (mStatusBaseListener != null) {
            mStatusBaseListener.onAdClose(null, null);
        }
    }

    @Override
    public void onAdClick() {
        Logger.forTag(TAG).debug("onAdClick");
        if (mStatusBaseListener != null) {
            mStatusBaseListener.onAdClick(null, null);
        }
    }

    @Override
    public void onAdShow() {
        Logger.forTag(TAG).debug("onAdShow");
        if (mStatusBaseListener != null) {
            mStatusBaseListener.onAdShow(null, null);
        }
    }

    @Override
    public void onAdFailed(String error) {
    }

    /**
     * Only this coded failure variant reaches the load listener, with the number converted to the
     * error's string code.
     */
    @Override
    public void onAdFailed(int code, String error) {
        Logger.forTag(TAG).debug("onAdFailed %d, %s", code, error);
        TalnetroMLog.error("onAdFailed " + code + " " + error);
        if (mAdListener != null) {
            mAdListener.loadAdDataFail(new AdError(code + "", error));
        }
    }

}
