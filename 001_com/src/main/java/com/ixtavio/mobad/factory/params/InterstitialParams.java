package com.ixtavio.mobad.factory.params;

import android.app.Activity;

import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;

/**
 * Interstitial ad params
 *
 */
public class InterstitialParams extends RenderAdParams<Activity, IInterstitialAdListener> {

    /**
     * Interstitial Scene
     */
    public final com.ixtavio.mobad.ad.interstitial.InterstitialParams.InterstitialScene scene;

    /**
     * Constructor
     *
     * @param activity interstitial ad context
     * @param posId    ad position ID
     * @param timeout  check timeout
     */
    public InterstitialParams(final Activity activity, final String posId, final int timeout,
                              final com.ixtavio.mobad.ad.interstitial.InterstitialParams.InterstitialScene scene,
                              final IInterstitialAdListener listener) {
        // The scene type is the nested enum of the public interstitial params class, written fully
        // qualified because this class shares that simple name.
        super(activity, posId, timeout, listener);
        this.scene = scene;
    }
}
