package com.ixtavio.mobad.factory.params;

import android.app.Activity;

import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener;

/**
 * Interstitial video ad params
 *
 */
public class InterstitialVideoParams extends RenderAdParams<Activity, IInterstitialVideoAdListener> {

    /**
     * Constructor
     *
     * @param activity interstitial video ad context
     * @param posId    ad position ID
     * @param timeout  check timeout
     */
    public InterstitialVideoParams(final Activity activity, final String posId, final int timeout, final IInterstitialVideoAdListener listener) {
        // Adds nothing to RenderAdParams; the Activity type parameter limits the context to
        // activities.
        super(activity, posId, timeout, listener);
    }
}
