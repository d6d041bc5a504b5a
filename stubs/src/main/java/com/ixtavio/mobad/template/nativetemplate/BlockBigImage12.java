// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage12 extends AdTemplateStandIn {
    public static BlockBigImage12 createBlockImage(Object... args) { return new BlockBigImage12(); }
}
