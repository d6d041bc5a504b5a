// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.splash;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class ImageSplash extends AdTemplateStandIn {
    public static ImageSplash createFullImageSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createIconSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createImageSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createLamdOptIconCaseTwoSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createLandIconSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createLandImageSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createLandTurnPortImageSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createOptIconCaseOneSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createOptIconCaseTwoSplash(Object... args) { return new ImageSplash(); }
    public static ImageSplash createTurnImageSplash(Object... args) { return new ImageSplash(); }
}
