/*
 * Base class for game banner ads that adds a game-box listener on top of the state-ad machinery.
 * destroyAd drops the listener, and the click and show relays forward to it only while the state
 * is not 5 and a listener is still set.
 */
package com.ixtavio.mobad.gamebox.banner;

import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.statead.AbsStateAd;

public abstract class AbsGameBannerStateAd extends AbsStateAd implements IGameBannerAd {
    private static final int DEFAULT_FETCH_AD_TIME_OUT = 30 * 1000;
    private IGameBoxAdListener mListener;

    public AbsGameBannerStateAd(int timeOut, IGameBoxAdListener listener) {
        super(timeOut, listener);
        this.mListener = listener;
    }

    public AbsGameBannerStateAd(IGameBoxAdListener listener) {
        super(listener);
        this.mListener = listener;
    }

    @Override
    public void destroyAd() {
        if(this.mListener != null) {
            this.mListener = null;
        }
        // The listener is cleared before the base teardown, so any click or show relayed
        // afterwards is dropped.
        super.destroyAd();
    }

    public final void onAdClick() {
        // 5: destroyed state
        if(5 != this.currentState()) {
            IGameBoxAdListener listener = this.mListener;
            if(listener != null) {
                listener.onAdClick(0L);
            }

        }
    }

    public final void onAdShow() {
        if(this.currentState() != 5) {
            IGameBoxAdListener listener = this.mListener;
            if(listener != null) {
                listener.onAdShow("");
            }
        }
    }

}
