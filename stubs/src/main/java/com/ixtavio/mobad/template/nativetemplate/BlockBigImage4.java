// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage4 extends AdTemplateStandIn {
    public static BlockBigImage4 createBlockImage(Object... args) { return new BlockBigImage4(); }
    public static BlockBigImage4 createBlockImage2Foward(Object... args) { return new BlockBigImage4(); }
    public static BlockBigImage4 createBlockImage32_21_Shake(Object... args) { return new BlockBigImage4(); }
    public static BlockBigImage4 createBlockImageList(Object... args) { return new BlockBigImage4(); }
}
