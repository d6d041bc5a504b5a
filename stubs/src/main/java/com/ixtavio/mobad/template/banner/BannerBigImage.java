// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.banner;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BannerBigImage extends AdTemplateStandIn {
    public static BannerBigImage createBannerImage16_9(Object... args) { return new BannerBigImage(); }
    public static BannerBigImage createBannerImage32_21(Object... args) { return new BannerBigImage(); }
    public static BannerBigImage createBannerImageIcon(Object... args) { return new BannerBigImage(); }
    public static BannerBigImage createBannerImageList(Object... args) { return new BannerBigImage(); }
}
