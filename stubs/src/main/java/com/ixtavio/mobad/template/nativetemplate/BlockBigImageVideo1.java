// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImageVideo1 extends AdTemplateStandIn {
    public static BlockBigImageVideo1 createBlockBigImageVideo1Shake(Object... args) { return new BlockBigImageVideo1(); }
}
