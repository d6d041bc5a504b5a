package com.ixtavio.mobad.ad.interstitial;

import com.ixtavio.mobad.ad.IShowAd;

/**
 * <p>插屏广告<p/>
 */
public interface IInterstitialAd extends IShowAd{

}
