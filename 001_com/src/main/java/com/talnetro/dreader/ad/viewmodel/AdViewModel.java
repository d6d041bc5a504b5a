package com.talnetro.dreader.ad.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.talnetro.ad.AdProvider;
import com.talnetro.ad.server.listener.AdInterface;
import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;
import com.talnetro.ad.viewmodel.listener.AdLoadListener;
import com.talnetro.base.view.IntentParams;
import com.talnetro.oppoad.Provider;

import java.util.List;

/**
 * The reader's ads: an ad of a slot is loaded through the module's ad provider (the oppoad one,
 * the only provider in the tree) into a view, which is handed to the ad listener; a slot with no
 * id, or a load the ad SDK refuses, is handed on as the listener's error.
 */
public class AdViewModel {
    protected final Activity activity;
    protected final IntentParams params;
    private final AdProvider provider = new Provider();
    protected AdLoadListener adListener;
    private AdInterface adInterface;

    public AdViewModel(Activity activity, IntentParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void setAdListener(AdLoadListener listener) {
        adListener = listener;
    }

    protected void load(int adType, String adId, AdLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            listener.onAdFailed(new AdError("no ad id"));
            return;
        }
        destroyAd();
        adInterface = provider.getAdInterface(adType);
        if (adInterface == null) {
            listener.onAdFailed(new AdError("no ad of type " + adType));
            return;
        }
        final AdInterface current = adInterface;
        current.loadAd(activity, new AdSlotInfo(adId), new com.talnetro.ad.server.listener.AdLoadListener() {
            @Override
            public void loadAdDataSuccess(List<AdResponseInfo> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onAdFailed(new AdError("no ad"));
                    return;
                }
                final AdResponseInfo ad = ads.get(0);
                final View view = current.wrapAdView(new FrameLayout(activity), ad.getAdData());
                current.configClickEvent(view, ad, null);
                listener.onAdLoaded(view);
            }

            @Override
            public void loadAdDataFail(AdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Shows the ad view's background in the night or day colour. */
    public void applyNightMode(View adView, boolean nightMode) {
        if (adView != null) {
            adView.setAlpha(nightMode ? 0.6F : 1F);
        }
    }

    private void destroyAd() {
        if (adInterface != null) {
            adInterface.destroy();
            adInterface = null;
        }
    }

    public void destroy() {
        destroyAd();
        adListener = null;
    }

    /** The scenes a reward video is asked for. */
    public static final class Scene {
        /** The reward envelope shown while reading. */
        public static final RewardAdFactory.Params DISTURB = new RewardAdFactory.Params("disturb");

        private Scene() {
        }
    }
}
