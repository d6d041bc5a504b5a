/*
 * Marker listener for interstitial ads; it reuses IShowAd.IShowAdListener unchanged.
 */
package com.ixtavio.mobad.ad.interstitial;

import com.ixtavio.mobad.ad.IShowAd;

public interface IInterstitialAdListener extends IShowAd.IShowAdListener {
}
