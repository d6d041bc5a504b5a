/*
 * Returns a new adapter for each request: native, interstitial or reward video according to the
 * AdType constant, and null for any other type. getPartner returns a fixed partner key, and @Keep
 * keeps the class and its methods from being removed or renamed by code shrinking.
 */
package com.talnetro.oppoad;

import androidx.annotation.Keep;

import com.talnetro.ad.AdProvider;
import com.talnetro.ad.AdType;
import com.talnetro.ad.server.listener.AdInterface;

@Keep
public class Provider implements AdProvider{

    @Keep
    @Override
    public AdInterface getAdInterface(int type) {
        if (type == AdType.ADVANCE) {
            return new OppoAdvanceImpl();
        } else if (type == AdType.INTERSTITIAL) {
            return new OppoInterstitialImpl();
        } else if (type == AdType.REWARD_VIDEO) {
            return new OppoRewardVideoImpl();
        }
        return null;
    }

    @Keep
    @Override
    public String getPartner() {
        return "oppo";
    }
}
