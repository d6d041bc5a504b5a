// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class InterstitialPortVideo extends AdTemplateStandIn {
    public static InterstitialPortVideo createHorizonVideoTemplate(Object... args) { return new InterstitialPortVideo(); }
    public static InterstitialPortVideo createVerticalVideoTemplate(Object... args) { return new InterstitialPortVideo(); }
}
