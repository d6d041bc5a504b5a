/*
 * Turns a numeric splash template id into a ready splash template. createTemplate picks a factory
 * in ImageSplash, VideoSplash or OpenSplashTemplate by id, passes it the animation that
 * getSplashAnimation chooses for the same id, and attaches the caller's listener. Any id without a
 * case here goes to an AdsSplashTemplateCreator that the instance holds. The video player factory
 * is used only in the video cases.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.splash.ImageSplash;
import com.ixtavio.mobad.template.splash.OpenSplashTemplate;
import com.ixtavio.mobad.template.splash.SplashAnimation;
import com.ixtavio.mobad.template.splash.VideoSplash;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

public class SplashTemplateCreator implements ITemplateCreator {

    /**
     * Fallback creator for ids this class has no case for; one instance lives as long as this
     * creator and receives the same arguments unchanged.
     */
    private AdsSplashTemplateCreator mAdsSplashTemplateCreator = new AdsSplashTemplateCreator();

    /**
     * Maps an id to its entrance animation separately from createTemplate, so the two switches
     * need not agree: 72 gives SPLASH, 2026 gives BREATH and 2042 gives SLIDE_UP, while ids such
     * as 60, 2024, 2041 or 2053 fall to default and get NONE.
     */
    private static final SplashAnimation getSplashAnimation(
        int templateId) {
        switch (templateId) {
            case 63:
            case 66:
            case 69:
            case 72:
            case 2051:
                return SplashAnimation.SPLASH;
            case 64:
            case 67:
            case 70:
            case 2026:
            case 2052:
            case 2064:
            case 2075:
                return SplashAnimation.BREATH;
            case 2042:
                return SplashAnimation.SLIDE_UP;
            default:
                // 其他模板不显示动画
                return SplashAnimation.NONE;
        }
    }

    /**
     * Each case builds a template and sets the listener on it before breaking; only the default
     * leaves template null, which triggers the delegation below. For example, id 69 creates a
     * player from the factory, gets SPLASH from getSplashAnimation and builds a VideoSplash.
     */
    @Override
    public IAdTemplate createTemplate(Context context, int templateId, IVideoPlayerFactory videoPlayerFactory,
                                      IAdTemplate.ActionListener listener, IBitmapCache bitmapCache) {
        IAdTemplate template = null;
        switch (templateId) {
            case 60: {
                template = ImageSplash.createImageSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            // A player is created from videoPlayerFactory here and in the 69, 70 and 2042 cases,
            // so that factory must be non-null for those ids.
            case 72: {
                template = VideoSplash.createFullVideoSplash(context, templateId, videoPlayerFactory.createVideoPlayer(context),
                        getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2024:
            case 2026:
            case 2120:
            case 2122:
            case 2123: {
                template = ImageSplash.createTurnImageSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2058: {
                template = ImageSplash.createOptIconCaseTwoSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2061:
            case 2064: {
                template = ImageSplash.createLamdOptIconCaseTwoSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2073:
            case 2075: {
                template = ImageSplash.createLandTurnPortImageSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 63:
            case 64:
            case 2041: {
                // 图片全屏
                template = ImageSplash.createFullImageSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 66:
            case 67:
            case 2121: {
                // 图片全屏横屏样式
                template = ImageSplash.createLandImageSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 69:
            case 70: {
                template = VideoSplash.createVideoSplash(context, templateId, videoPlayerFactory.createVideoPlayer(context),
                        getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2042: {
                template = VideoSplash.createLandVideoSplash(context, templateId, videoPlayerFactory.createVideoPlayer(context),
                        getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            // OpenSplashTemplate takes no animation or video player, only context, id and bitmap
            // cache.
            case 2169:
            case 2170: {
                template = OpenSplashTemplate.create(context, templateId, bitmapCache);
                template.setListener(listener);
                break;
            }
            case 2051:
            case 2052:
            case 2053: {
                template = ImageSplash.createOptIconCaseOneSplash(context, templateId, getSplashAnimation(templateId), bitmapCache);
                template.setListener(listener);
                break;
            }
            default: {
                template = null;
                break;
            }
        }
        // Reached for any id the switch did not match; the delegate's result is returned as is,
        // null included.
        if (template == null) {
            // 未匹配的模板交给广告开屏模板创建器
            template = mAdsSplashTemplateCreator.createTemplate(context, templateId, videoPlayerFactory, listener, bitmapCache);
        }
        return template;
    }

}
