// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BottomLeftImg1Template extends AdTemplateStandIn {
    public static BottomLeftImg1Template createBottomLeftImageShake(Object... args) { return new BottomLeftImg1Template(); }
    public static BottomLeftImg1Template createBottomLeftVideo(Object... args) { return new BottomLeftImg1Template(); }
}
