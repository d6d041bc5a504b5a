// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class InterstitialQuit extends AdTemplateStandIn {
    public static InterstitialQuit createInterQuitLand(Object... args) { return new InterstitialQuit(); }
    public static InterstitialQuit createInterQuitPort(Object... args) { return new InterstitialQuit(); }
}
