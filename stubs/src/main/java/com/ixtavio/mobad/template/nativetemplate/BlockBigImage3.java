// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage3 extends AdTemplateStandIn {
    public static BlockBigImage3 createBlockIconShake(Object... args) { return new BlockBigImage3(); }
    public static BlockBigImage3 createBlockImage2Foward(Object... args) { return new BlockBigImage3(); }
    public static BlockBigImage3 createBlockImage32_21_2_Shake(Object... args) { return new BlockBigImage3(); }
    public static BlockBigImage3 createBlockImageList2(Object... args) { return new BlockBigImage3(); }
}
