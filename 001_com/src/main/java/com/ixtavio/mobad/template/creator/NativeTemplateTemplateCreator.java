/*
 * Turns a numeric native-ad template id into a ready IAdTemplate by calling one static factory on
 * a block or bottom-left template class, then attaching the caller's action listener. Every
 * factory receives the same three inputs: the ScaleLimitSize from
 * ScaleLimitSize.getDefaultLimitSize, the id itself and the shared bitmap cache. The video ids
 * also receive a player obtained from the video player factory at that moment. Ids with no case
 * produce null, so the return value tells callers whether this creator handles an id. A separate
 * static helper derives icon size limits from a fixed 360 dip base through WinMgrTool.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage1;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage10;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage12;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage14;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage2;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage3;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage4;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage5;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage6;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImage8;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo1;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo10;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo12;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo14;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo2;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo3;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo4;
import com.ixtavio.mobad.template.nativetemplate.BlockBigImageVideo6;
import com.ixtavio.mobad.template.nativetemplate.BlockSmallImage7;
import com.ixtavio.mobad.template.nativetemplate.BottomLeftImg1Template;
import com.ixtavio.mobad.template.nativetemplate.ScaleLimitSize;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * Has no fields, so one instance can serve any number of createTemplate calls, and each call
 * depends only on its own arguments and on the factories it reaches.
 */
public class NativeTemplateTemplateCreator implements ITemplateCreator {

    /**
     * Chooses the factory purely by templateId and forwards context, cache and the id unchanged.
     * The listener is set only after the factory returns, so the template already exists when it
     * receives the listener. One class often serves several ids through different factory methods:
     * BlockBigImage1 handles 84, 2094, 2124, 2128, 2133 and 2143, so changing one of its factories
     * can affect more than one id.
     */
    @Override
    public IAdTemplate createTemplate( Context context, int templateId,
            IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener actionListener, IBitmapCache cache) {
        // Left unassigned on purpose: each case and the default assign it exactly once, and Java's
        // definite-assignment check confirms this before the return.
        IAdTemplate adTemplate;
        // Case order carries no meaning, and the ids are sparse, mixing low numbers such as 84
        // with a 2000-range block. A new id needs one case that assigns, sets the listener and
        // breaks. Without the break, control falls into the next id's factory and the template is
        // overwritten.
        switch (templateId) {
            case 2094:
                // 2094 and 84 share BlockBigImage1 but call createBlockImageList2 and
                // createBlockImageList respectively. The id is passed in too, so the factory also
                // sees which id was requested.
                adTemplate = BlockBigImage1.createBlockImageList2(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                // Runs for every handled id; the caller's listener, null or not, is passed on as
                // given.
                adTemplate.setListener(actionListener);
                break;
            case 2091:
                adTemplate = BlockBigImage2.createBlockImageList2(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2097:
                adTemplate = BlockBigImage3.createBlockImageList2(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 84:
                adTemplate = BlockBigImage1.createBlockImageList(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 99:
                adTemplate = BlockBigImage5.createBlockImage32_21(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2133:
                adTemplate = BlockBigImage1.createBlockImage32_21_2_Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2132:
                adTemplate = BlockBigImage2.createBlockImage32_21_2_Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 100:
                adTemplate = BlockBigImage5.createBlockImageList(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 115:
                // Video case: createVideoPlayer is invoked inside the case, so videoPlayerFactory
                // is dereferenced only for video ids, and image-only ids never request a player.
                adTemplate = BlockBigImageVideo10.BlockBigImageVideo(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 113:
                adTemplate = BlockBigImage10.createBlockImage32_21(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2099:
                adTemplate = BlockBigImage8.createBlockImage32_21(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2143:
                adTemplate = BlockBigImage1.createBlockImage32_21_Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2146:
                adTemplate = BlockBigImage3.createBlockImage32_21_2_Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            // BlockBigImage14 serves four ids through four factories: 2148 createBlockImage32_21,
            // 2147 createBlockIcon, 2150 createBlockImage16_9 and 2151 createBlockImageList.
            case 2148:
                adTemplate = BlockBigImage14.createBlockImage32_21(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2130:
                adTemplate = BlockBigImage3.createBlockImage2Foward(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2128:
                adTemplate = BlockBigImage1.createBlockImageTilt(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2127:
                adTemplate = BlockBigImage2.createBlockImage2Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2124:
                adTemplate = BlockBigImage1.createBlockIconShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2136:
                adTemplate = BlockBigImage2.createBlockIconShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2138:
                adTemplate = BlockBigImage3.createBlockIconShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2139:
                adTemplate = BlockBigImage4.createBlockImage32_21_Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2147:
                adTemplate = BlockBigImage14.createBlockIcon(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2131:
                adTemplate = BlockBigImage4.createBlockImage2Foward(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 97:
                adTemplate = BlockBigImageVideo4.createBlockBigImageVideo(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 94:
                adTemplate = BlockBigImage4.createBlockImage(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            // 2141 and 2134 call the same-named factory createBlockBigImageVideo1Shake on two
            // different classes, BlockBigImageVideo1 and BlockBigImageVideo2, so the id alone
            // decides which class runs.
            case 2141:
                adTemplate = BlockBigImageVideo1.createBlockBigImageVideo1Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 123:
                adTemplate = BlockBigImageVideo12.BlockBigImageVideo(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2145:
                // BlockBigImageVideo3 covers two ids: 2145 goes to createBlockBigImageVideoShake
                // and 2135 to createBlockBigImageVideo2Shake.
                adTemplate = BlockBigImageVideo3.createBlockBigImageVideoShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2134:
                adTemplate = BlockBigImageVideo2.createBlockBigImageVideo1Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2135:
                adTemplate = BlockBigImageVideo3.createBlockBigImageVideo2Shake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2129:
                adTemplate = BlockBigImageVideo2.createBlockBigImageVideo2Tilt(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 96:
                adTemplate = BlockBigImage4.createBlockImageList(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 120:
                adTemplate = BlockBigImage12.createBlockImage(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 102:
                adTemplate = BlockBigImage6.createBlockImage(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2142:
                adTemplate = BlockBigImage5.createBlockImageShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2144:
                adTemplate = BlockBigImage10.createBlockImageShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2150:
                adTemplate = BlockBigImage14.createBlockImage16_9(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2151:
                adTemplate = BlockBigImage14.createBlockImageList(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            // 2152 and 2153 both build from BlockBigImageVideo14, through BlockBigImageLandVideo14
            // and BlockBigImageProtVideo14 respectively, and each requests its own player.
            case 2152:
                adTemplate = BlockBigImageVideo14.BlockBigImageLandVideo14(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId,
                    videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2153:
                adTemplate = BlockBigImageVideo14.BlockBigImageProtVideo14(context,
                    ScaleLimitSize.getDefaultLimitSize(context), templateId,
                    videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            // BottomLeftImg1Template handles one video id, 2049, which needs a player, and one
            // image id, 2126 just below, which does not.
            case 2049:
                adTemplate = BottomLeftImg1Template.createBottomLeftVideo(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2126:
                adTemplate = BottomLeftImg1Template.createBottomLeftImageShake(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2079:
                // BlockBigImage8 also serves 2099 through createBlockImage32_21, while 2079 uses
                // createBlockImage.
                adTemplate = BlockBigImage8.createBlockImage(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 105:
                adTemplate = BlockBigImageVideo6.createBlockBigImageVideo(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 109:
                adTemplate = BlockSmallImage7.createBlockImage(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 103:
                adTemplate = BlockBigImage6.createBlockImage32_21(context,
                        ScaleLimitSize.getDefaultLimitSize(context), templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            // Ends here for any id not listed, including ids handled by other ITemplateCreator
            // implementations, such as the reward ids 27 or 28. No factory runs, no listener is
            // set, and null is returned.
            default:
                adTemplate = null;
                break;
        }
        // Null comes only from the default branch, because every other branch calls setListener on
        // its result before reaching this line; callers must still check for null before use.
        return adTemplate;
    }

    /**
     * Builds icon bounds from a fixed 360 dip base rather than from any measured view, so the
     * result depends only on what WinMgrTool.dip2px yields for this context. If dip2px returns
     * 720, the first bound is (int)(720*0.3)=216 and the second is (int)(720*0.25)=180.
     */
    public static ScaleLimitSize getIconLimitSize(Context context) {
        int size = WinMgrTool.dip2px(context, 360f);
        // The int casts truncate toward zero, so fractional pixels are dropped rather than
        // rounded. With 725 the bounds become 217 (from 217.5) and 181 (from 181.25).
        return new ScaleLimitSize((int)(size*0.3),(int)(size*0.25));
    }
}
