package com.talnetro.ad.server.listener;

import android.content.Context;
import android.view.View;

import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;

/**
 * A partner's adapter for one ad type: loads the ad for a slot, answers through the load listener,
 * and reports the ad's events to the event listener bound by configClickEvent.
 */
public abstract class AdInterface {

    public abstract String adProduct();

    public abstract void loadAd(Context context, AdSlotInfo adInfo, AdLoadListener listener);

    public abstract void configClickEvent(View adView, AdResponseInfo responseInfo, AdEventListener listener);

    public abstract View wrapAdView(View originalView, Object ad);

    public abstract View unwrapAdView(View warpedView);

    public abstract boolean isAdValid(Object adData);

    public void showAd() {
    }

    public void destroy() {
    }
}
