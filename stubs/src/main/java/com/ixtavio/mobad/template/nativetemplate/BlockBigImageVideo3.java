// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImageVideo3 extends AdTemplateStandIn {
    public static BlockBigImageVideo3 createBlockBigImageVideo2Shake(Object... args) { return new BlockBigImageVideo3(); }
    public static BlockBigImageVideo3 createBlockBigImageVideoShake(Object... args) { return new BlockBigImageVideo3(); }
}
