// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage5 extends AdTemplateStandIn {
    public static BlockBigImage5 createBlockImage32_21(Object... args) { return new BlockBigImage5(); }
    public static BlockBigImage5 createBlockImageList(Object... args) { return new BlockBigImage5(); }
    public static BlockBigImage5 createBlockImageShake(Object... args) { return new BlockBigImage5(); }
}
