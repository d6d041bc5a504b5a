// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage1 extends AdTemplateStandIn {
    public static BlockBigImage1 createBlockIconShake(Object... args) { return new BlockBigImage1(); }
    public static BlockBigImage1 createBlockImage32_21_2_Shake(Object... args) { return new BlockBigImage1(); }
    public static BlockBigImage1 createBlockImage32_21_Shake(Object... args) { return new BlockBigImage1(); }
    public static BlockBigImage1 createBlockImageList(Object... args) { return new BlockBigImage1(); }
    public static BlockBigImage1 createBlockImageList2(Object... args) { return new BlockBigImage1(); }
    public static BlockBigImage1 createBlockImageTilt(Object... args) { return new BlockBigImage1(); }
}
