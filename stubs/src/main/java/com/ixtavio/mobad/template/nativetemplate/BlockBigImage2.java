// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage2 extends AdTemplateStandIn {
    public static BlockBigImage2 createBlockIconShake(Object... args) { return new BlockBigImage2(); }
    public static BlockBigImage2 createBlockImage2Shake(Object... args) { return new BlockBigImage2(); }
    public static BlockBigImage2 createBlockImage32_21_2_Shake(Object... args) { return new BlockBigImage2(); }
    public static BlockBigImage2 createBlockImageList2(Object... args) { return new BlockBigImage2(); }
}
