// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage14 extends AdTemplateStandIn {
    public static BlockBigImage14 createBlockIcon(Object... args) { return new BlockBigImage14(); }
    public static BlockBigImage14 createBlockImage16_9(Object... args) { return new BlockBigImage14(); }
    public static BlockBigImage14 createBlockImage32_21(Object... args) { return new BlockBigImage14(); }
    public static BlockBigImage14 createBlockImageList(Object... args) { return new BlockBigImage14(); }
}
