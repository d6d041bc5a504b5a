// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.banner;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BannerFullImage extends AdTemplateStandIn {
    public static BannerFullImage createBannerFullImage(Object... args) { return new BannerFullImage(); }
}
