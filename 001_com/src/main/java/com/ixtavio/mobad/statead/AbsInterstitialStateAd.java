/*
 * Interstitial base built on AbsStateShowAd and IInterstitialAd with no added behaviour; the
 * constructors only forward the show listener and optional load timeout upward.
 */
package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAd;

public abstract class AbsInterstitialStateAd extends AbsStateShowAd implements IInterstitialAd {

    public AbsInterstitialStateAd(IShowAd.IShowAdListener listener) {
        super(listener);
    }

    public AbsInterstitialStateAd(int loadTimeout, IShowAd.IShowAdListener listener) {
        super(loadTimeout, listener);
    }
}
