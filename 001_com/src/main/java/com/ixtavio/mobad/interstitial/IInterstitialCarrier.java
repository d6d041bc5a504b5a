/*
 * Contract to show content for a position id in an activity and to destroy it.
 */
package com.ixtavio.mobad.interstitial;

import android.app.Activity;

public interface IInterstitialCarrier {
    boolean show(Activity activity, String posId);

    void destroy();
}
