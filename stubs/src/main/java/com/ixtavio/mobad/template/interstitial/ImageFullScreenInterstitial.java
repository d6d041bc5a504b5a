// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class ImageFullScreenInterstitial extends AdTemplateStandIn {
    public static ImageFullScreenInterstitial createImageFullScreen(Object... args) { return new ImageFullScreenInterstitial(); }
    public static ImageFullScreenInterstitial createImageFullScreenHorizontal(Object... args) { return new ImageFullScreenInterstitial(); }
}
