// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class ImageHalfScreenInterstitial extends AdTemplateStandIn {
    public static ImageHalfScreenInterstitial createImageHalfScreenInHorizontal(Object... args) { return new ImageHalfScreenInterstitial(); }
    public static ImageHalfScreenInterstitial createImageHalfScreenInVertical(Object... args) { return new ImageHalfScreenInterstitial(); }
}
