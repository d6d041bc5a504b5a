/*
 * Splash base that also declares IHotSplashAd; it adds no behaviour, and both constructors pass
 * the listener and optional load timeout straight to AbsSplashStateAd.
 */
package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;

public abstract class AbsHotSplashStateAd extends AbsSplashStateAd implements IHotSplashAd {

    public AbsHotSplashStateAd(ISplashAdListener listener) {
        super(listener);
    }

    public AbsHotSplashStateAd(int loadTimeout, ISplashAdListener listener) {
        super(loadTimeout, listener);
    }
}
