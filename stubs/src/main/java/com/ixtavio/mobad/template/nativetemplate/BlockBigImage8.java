// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage8 extends AdTemplateStandIn {
    public static BlockBigImage8 createBlockImage(Object... args) { return new BlockBigImage8(); }
    public static BlockBigImage8 createBlockImage32_21(Object... args) { return new BlockBigImage8(); }
}
