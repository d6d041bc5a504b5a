/*
 * Game-portal ad base that passes the listener to AbsStateShowAd and also keeps its own reference,
 * which destroyAd clears before running the superclass teardown.
 */
package com.ixtavio.mobad.gamebox.portal;

import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;
import com.ixtavio.mobad.statead.AbsStateShowAd;

public abstract class AbsGamePortalStateAd extends AbsStateShowAd implements IGamePortalAd {
    private static final int DEFAULT_FETCH_AD_TIME_OUT = 30000;
    private IGameBoxAdListener mListener;


    /**
     * Passes the timeout to the superclass; the one-argument form leaves the timeout to the
     * superclass.
     */
    public AbsGamePortalStateAd(int timeout, IGameBoxAdListener listener) {
        super(timeout, listener);
        mListener = listener;
    }

    public AbsGamePortalStateAd(IGameBoxAdListener listener) {
        super(listener);
        mListener = listener;
    }

    @Override
    public void destroyAd() {
        if (mListener != null) {
            mListener = null;
        }
        super.destroyAd();
    }
}
