// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class InterstitialLandVideo extends AdTemplateStandIn {
    public static InterstitialLandVideo createHorizonVideoTemplate(Object... args) { return new InterstitialLandVideo(); }
    public static InterstitialLandVideo createVerticalVideoTemplate(Object... args) { return new InterstitialLandVideo(); }
}
