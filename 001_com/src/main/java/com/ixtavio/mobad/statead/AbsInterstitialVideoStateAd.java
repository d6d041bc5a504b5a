/*
 * Interstitial video base that adds one callback, video play completion, on top of AbsStateShowAd,
 * and keeps its own typed listener for it.
 */
package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAd;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener;

public abstract class AbsInterstitialVideoStateAd extends AbsStateShowAd implements IInterstitialVideoAd {

    /**
     * Cleared by destroyAd before the superclass teardown runs, so onVideoPlayComplete stops
     * reaching it, alongside the state-5 check.
     */
    private IInterstitialVideoAdListener mListener;

    public AbsInterstitialVideoStateAd(IInterstitialVideoAdListener listener) {
        super(listener);
        mListener = listener;
    }

    public AbsInterstitialVideoStateAd(int loadTimeOut, IInterstitialVideoAdListener listener) {
        super(loadTimeOut, listener);
        mListener = listener;
    }

    @Override
    public void destroyAd() {
        mListener = null;
        super.destroyAd();
    }

    public final void onVideoPlayComplete() {
        if (currentState() == 5) {
            return;
        }
        if (null != mListener) {
            mListener.onVideoPlayComplete();
        }
    }
}
