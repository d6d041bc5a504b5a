package com.ixtavio.mobad.ad.interstitial;

import com.ixtavio.mobad.ad.IShowAd;

/**
 * <p>插屏视频广告<p/>
 */
public interface IInterstitialVideoAd extends IShowAd{

}
