package com.ixtavio.mobad.ad.nativead;

/**
 * The listener handed with a rewarded native ad request (IAdManager.createNativeAd with an ecpm).
 */
public interface INativeRewardAdListener {
}
