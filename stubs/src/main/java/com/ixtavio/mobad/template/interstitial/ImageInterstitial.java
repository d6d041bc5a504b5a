// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class ImageInterstitial extends AdTemplateStandIn {
    public static ImageInterstitial createBigPicInHorizon(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createBigPicInVertical(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createGroupPicInHorizon(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createGroupPicInVertical(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createIconInHorizon(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createIconInVertical(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createSmallPicInHorizon(Object... args) { return new ImageInterstitial(); }
    public static ImageInterstitial createSmallPicInVertical(Object... args) { return new ImageInterstitial(); }
}
