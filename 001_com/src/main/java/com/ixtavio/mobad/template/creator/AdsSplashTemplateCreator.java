/*
 * Maps a splash ad type code to a splash template. Image types are built by the ImageSplash
 * factories, and video types by the VideoSplash factories with a fresh player from playerFactory.
 * Each template gets the animation chosen by getSplashAnimation and the shared bitmap cache, and
 * is then wired to the action listener before it is returned. Any type not listed yields null.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.splash.ImageSplash;
import com.ixtavio.mobad.template.splash.SplashAnimation;
import com.ixtavio.mobad.template.splash.VideoSplash;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

public class AdsSplashTemplateCreator implements ITemplateCreator {

    @Override
    public IAdTemplate createTemplate(Context context, int type, IVideoPlayerFactory playerFactory, IAdTemplate.ActionListener actionListener, IBitmapCache cmnBmpCache) {
        // Each case builds the template, attaches actionListener, then returns it. An unmatched
        // type falls to default and returns null, which lets a BaseTemplateComponentCreator try
        // its next creator.
        switch (type) {
            case 21 :
                // Types 21 and 56 use the same icon splash factory; the only difference is the
                // animation, which is BREATH for 56 and NONE for 21.
                IAdTemplate splashTemplate =  ImageSplash.createIconSplash(context, type, getSplashAnimation(type), cmnBmpCache);
                splashTemplate.setListener(actionListener);
                return splashTemplate;
            case 56 :
                IAdTemplate breathTemplate =  ImageSplash.createIconSplash(context, type, getSplashAnimation(type), cmnBmpCache);
                breathTemplate.setListener(actionListener);
                return breathTemplate;
            case 59 :
                IAdTemplate landSplash =  ImageSplash.createLandIconSplash(context, type, getSplashAnimation(type), cmnBmpCache);
                landSplash.setListener(actionListener);
                return landSplash;
            case 62 :
                IAdTemplate smImageSplash = ImageSplash.createImageSplash(context, type, getSplashAnimation(type), cmnBmpCache);
                smImageSplash.setListener(actionListener);
                return smImageSplash;
            case 68 :
                IAdTemplate fullSplash =  ImageSplash.createLandImageSplash(context, type, getSplashAnimation(type), cmnBmpCache);
                fullSplash.setListener(actionListener);
                return fullSplash;
            case 71 :
                // Each video type gets a new player from playerFactory. The image cases never
                // touch playerFactory, so it is dereferenced only for types 71, 76 and 25.
                IAdTemplate videoSplash = VideoSplash.createVideoSplash(context, type, playerFactory.createVideoPlayer(context), getSplashAnimation(type), cmnBmpCache);
                videoSplash.setListener(actionListener);
                return videoSplash;
            case 76:
                IAdTemplate landVideoSplash =  VideoSplash.createLandVideoSplash(context, type, playerFactory.createVideoPlayer(context), getSplashAnimation(type), cmnBmpCache);
                landVideoSplash.setListener(actionListener);
                return landVideoSplash;
            case 25:
                IAdTemplate fullVideoSplash =  VideoSplash.createFullVideoSplash(context, type, playerFactory.createVideoPlayer(context), getSplashAnimation(type), cmnBmpCache);
                fullVideoSplash.setListener(actionListener);
                return fullVideoSplash;
            default:
                return null;
        }
    }

    /**
     * Only type 56 gets the breathing animation. Every other type, including the video types
     * above, gets NONE.
     */
    private static final  SplashAnimation getSplashAnimation(int type) {
        return 56 == type ? SplashAnimation.BREATH : SplashAnimation.NONE;
    }
}
