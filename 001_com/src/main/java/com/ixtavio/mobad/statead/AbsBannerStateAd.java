/*
 * Banner base that forwards click and show events to an IBannerAdListener, dropping each once
 * currentState() reads 5 or the listener is gone, while load and state handling come from
 * AbsStateAd.
 */
package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.banner.IBannerAd;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;

public abstract class AbsBannerStateAd extends AbsStateAd implements IBannerAd {
    private static final int DEFAULT_FETCH_AD_TIME_OUT = 30000;

    /**
     * Typed copy of the listener also given to the superclass, kept so banner-specific callbacks
     * can be called; null after destroyAd.
     */
    private IBannerAdListener mListener;

    public AbsBannerStateAd(IBannerAdListener bannerAdListener) {
        super(bannerAdListener);
        mListener = bannerAdListener;
    }

    public AbsBannerStateAd(int loadTimeout, IBannerAdListener bannerAdListener) {
        super(loadTimeout, bannerAdListener);
        mListener = bannerAdListener;
    }

    @Override
    public void destroyAd() {
        if (mListener != null) {
            mListener = null;
        }
        // The listener is dropped before the superclass teardown runs, so no banner callback
        // reaches it during or after destruction.
        super.destroyAd();
    }

    public final void onAdClick() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            // No click start time is known here, so 0 is reported.
            mListener.onAdClick(0);
        }
    }

    public final void onAdShow() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onAdShow("");
        }
    }

}
