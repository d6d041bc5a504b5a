/*
 * Builds banner templates for a fixed set of type codes, each from one of three banner factories:
 * BannerBigImage, BannerFullImage or BannerNewBigImageTemplate. Every case sizes the template with
 * getDefaultSizeWithoutScale, passes the shared bitmap cache and attaches the action listener
 * before returning it. Types not listed give null, so a composite creator can move on to its next
 * creator.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.banner.BannerBigImage;
import com.ixtavio.mobad.template.banner.BannerFullImage;
import com.ixtavio.mobad.template.banner.BannerNewBigImageTemplate;
import com.ixtavio.mobad.template.nativetemplate.ScaleLimitSize;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

public class BannerTemplateCreator implements ITemplateCreator {
    @Override
    public IAdTemplate createTemplate(Context context, int type, IVideoPlayerFactory playerFactory, IAdTemplate.ActionListener actionListener, IBitmapCache cmnBmpCache) {
        // bannerTemplate starts null and is assigned in each case; the default branch returns null
        // without using it.
        IAdTemplate bannerTemplate = null;
        // Each case asks for the default size again, so the size follows the screen width at the
        // moment of the call rather than a stored value.
        switch (type){
            case 3:
                bannerTemplate = BannerBigImage.createBannerImage16_9(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 53:
                bannerTemplate = BannerBigImage.createBannerImageList(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 2027:
                bannerTemplate = BannerBigImage.createBannerImageIcon(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 4:
                bannerTemplate = BannerBigImage.createBannerImage32_21(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 2 :
                bannerTemplate = BannerFullImage.createBannerFullImage(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            // Types 2032, 2044, 2045 and 2047 go to BannerNewBigImageTemplate, while 3, 53, 2027
            // and 4 go to BannerBigImage and 2 goes to BannerFullImage.
            case 2032 :
                bannerTemplate = BannerNewBigImageTemplate.createNewFullImageTemplate(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 2044 :
                bannerTemplate = BannerNewBigImageTemplate.createNewBigImage16_9Template(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 2045 :
                bannerTemplate = BannerNewBigImageTemplate.createNewBigImage32_21Template(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            case 2047 :
                bannerTemplate = BannerNewBigImageTemplate.createNewBigImageIconTemplate(context, getDefaultSizeWithoutScale(context), type, cmnBmpCache);
                bannerTemplate.setListener(actionListener);
                return bannerTemplate;
            default:
                return null;
        }
    }

    /**
     * 在SDK环境中无需缩放，获取默认尺寸，宽为屏幕宽，高为屏幕宽的0.6倍
     */
    private static ScaleLimitSize getDefaultSizeWithoutScale(Context context) {
        // Example: a width of 1080 pixels gives a 1080 x 648 size. For a width of 1079, the height
        // 647.4 is truncated by the int cast to 647, so the height never rounds up.
        int displayWidth = WinMgrTool.getScreenWidth(context);
        return new ScaleLimitSize(displayWidth, (int) (0.6 * displayWidth));
    }
}
