// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.nativetemplate;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BlockBigImageVideo12 extends AdTemplateStandIn {
    public static BlockBigImageVideo12 BlockBigImageVideo(Object... args) { return new BlockBigImageVideo12(); }
}
