// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.splash;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class OpenSplashTemplate extends AdTemplateStandIn {
    public static OpenSplashTemplate create(Object... args) { return new OpenSplashTemplate(); }
}
