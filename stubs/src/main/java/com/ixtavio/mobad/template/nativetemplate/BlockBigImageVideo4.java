// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImageVideo4 extends AdTemplateStandIn {
    public static BlockBigImageVideo4 createBlockBigImageVideo(Object... args) { return new BlockBigImageVideo4(); }
}
