// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImage10 extends AdTemplateStandIn {
    public static BlockBigImage10 createBlockImage32_21(Object... args) { return new BlockBigImage10(); }
    public static BlockBigImage10 createBlockImageShake(Object... args) { return new BlockBigImage10(); }
}
