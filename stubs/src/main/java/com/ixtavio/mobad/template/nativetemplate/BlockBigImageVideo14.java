// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImageVideo14 extends AdTemplateStandIn {
    public static BlockBigImageVideo14 BlockBigImageLandVideo14(Object... args) { return new BlockBigImageVideo14(); }
    public static BlockBigImageVideo14 BlockBigImageProtVideo14(Object... args) { return new BlockBigImageVideo14(); }
}
