// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.banner;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class BannerNewBigImageTemplate extends AdTemplateStandIn {
    public static BannerNewBigImageTemplate createNewBigImage16_9Template(Object... args) { return new BannerNewBigImageTemplate(); }
    public static BannerNewBigImageTemplate createNewBigImage32_21Template(Object... args) { return new BannerNewBigImageTemplate(); }
    public static BannerNewBigImageTemplate createNewBigImageIconTemplate(Object... args) { return new BannerNewBigImageTemplate(); }
    public static BannerNewBigImageTemplate createNewFullImageTemplate(Object... args) { return new BannerNewBigImageTemplate(); }
    public static BannerNewBigImageTemplate createNewBigImageListTemplate(Object... args) { return new BannerNewBigImageTemplate(); }
    public android.view.View getButtonView() { return null; }
}
