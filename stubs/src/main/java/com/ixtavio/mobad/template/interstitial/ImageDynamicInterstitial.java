// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class ImageDynamicInterstitial extends AdTemplateStandIn {
    public static ImageDynamicInterstitial createRoundPicInVertical(Object... args) { return new ImageDynamicInterstitial(); }
}
