/*
 * Turns a numeric template id into a concrete ad template and, for some ids, wraps it in an
 * InterstitialProxy together with a view frame. createTemplate picks a static factory method by
 * id. It passes the given context, the id itself and the bitmap cache, plus a newly created video
 * player for the video-based ids. An id it does not list yields null. A non-null template then
 * goes to createInterstitialFrame, which picks a frame by the same id. The listener ends up on the
 * proxy when a frame exists, or on the bare template when none does.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.interstitial.IInterstitialViewFrame;
import com.ixtavio.mobad.template.interstitial.ImageDynamicInterstitial;
import com.ixtavio.mobad.template.interstitial.ImageFullScreenInterstitial;
import com.ixtavio.mobad.template.interstitial.ImageHalfScreenInterstitial;
import com.ixtavio.mobad.template.interstitial.ImageInterstitial;
import com.ixtavio.mobad.template.interstitial.InterstitialLandVideo;
import com.ixtavio.mobad.template.interstitial.InterstitialPortVideo;
import com.ixtavio.mobad.template.interstitial.InterstitialQuit;
import com.ixtavio.mobad.template.interstitial.ViewFrameFactory;
import com.ixtavio.mobad.template.rewardVideo.RewardAniVideoTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardOPTVideoTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardTrialGameTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoTemplate;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * Holds no fields, so one instance can serve any number of createTemplate calls with no shared
 * state between them.
 */
public class InterstitialTemplateCreator implements ITemplateCreator {

    /**
     * Returns null for any id not among the cases, without touching the listener. For example, id
     * 5 builds ImageInterstitial.createIconInVertical and then gets a frame and a proxy. Id 27
     * builds a portrait reward video and comes back unwrapped, with the listener set on it.
     * videoPlayerFactory is only called in the video cases, so it must be non-null for those ids;
     * the image, quit and trial-game cases never touch it.
     */
    @Override
    public IAdTemplate createTemplate(Context context, int i, IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener listener, IBitmapCache bitmapCache) {
        IAdTemplate template = null;
        switch (i) {
            // Ids 5, 7, 8, 9, 48, 50, 51 and 52 all go to ImageInterstitial factory methods, and
            // each of them gets a frame in createInterstitialFrame.
            case 5:
                template = ImageInterstitial.createIconInVertical(context, i, bitmapCache);
                break;
            case 7:
                template = ImageInterstitial.createBigPicInVertical(context, i, bitmapCache);
                break;
            case 8:
                template = ImageInterstitial.createSmallPicInVertical(context, i, bitmapCache);
                break;
            case 9:
                template = ImageInterstitial.createGroupPicInVertical(context, i, bitmapCache);
                break;
            case 12:
                // Each video case asks the factory for a player right here, so a player is created
                // only when the id needs one, and a separate player goes to each template.
                template = InterstitialPortVideo.createHorizonVideoTemplate(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 13:
                template = InterstitialLandVideo.createHorizonVideoTemplate(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 14:
                template = InterstitialPortVideo.createVerticalVideoTemplate(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 15:
                template = InterstitialLandVideo.createVerticalVideoTemplate(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            // The reward video ids, like every reward id in this switch, have no frame case later,
            // so their templates are returned without a proxy.
            case 27:
                template = RewardVideoTemplate.createRewardVideoPortrait(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 28:
                template = RewardVideoTemplate.createRewardVideoLandscape(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 48:
                template = ImageInterstitial.createIconInHorizon(context, i, bitmapCache);
                break;
            case 50:
                template = ImageInterstitial.createBigPicInHorizon(context, i, bitmapCache);
                break;
            case 51:
                template = ImageInterstitial.createSmallPicInHorizon(context, i, bitmapCache);
                break;
            case 52:
                template = ImageInterstitial.createGroupPicInHorizon(context, i, bitmapCache);
                break;
            case 2007:
                template = ImageHalfScreenInterstitial.createImageHalfScreenInVertical(context, i, bitmapCache);
                break;
            case 2008:
                template = ImageHalfScreenInterstitial.createImageHalfScreenInHorizontal(context, i, bitmapCache);
                break;
            case 2009:
                template = ImageFullScreenInterstitial.createImageFullScreen(context, i, bitmapCache);
                break;
            case 2010:
                template = ImageFullScreenInterstitial.createImageFullScreenHorizontal(context, i, bitmapCache);
                break;
            case 2028:
                template = RewardOPTVideoTemplate.createVerticalWhiteVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2029:
                template = RewardOPTVideoTemplate.createHorizontalWhiteVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2030:
                template = RewardOPTVideoTemplate.createVerticalBlackVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2031:
                template = RewardOPTVideoTemplate.createHorizontalBlackVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2071:
                template = ImageDynamicInterstitial.createRoundPicInVertical(context, i, bitmapCache);
                break;
            case 2082:
                template = RewardOPTVideoTemplate.createVerticalWhiteVideoClose(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2114:
                template = RewardAniVideoTemplate.createHorizontalAVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2115:
                template = RewardAniVideoTemplate.createHorizontalBVideo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            // Case order has no effect on dispatch: 2102 and 2084 to 2087 sit out of numeric order
            // but are matched by value like the rest.
            case 2102:
                template = RewardOPTVideoTemplate.createVerticalWhiteVideoCloseExtraTwo(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2154:
                template = InterstitialQuit.createInterQuitPort(context, i, bitmapCache);
                break;
            case 2155:
                template = InterstitialQuit.createInterQuitLand(context, i, bitmapCache);
                break;
            case 2158:
                // Unlike the other reward cases, the trial-game templates take no video player.
                template = RewardTrialGameTemplate.createPortraitGame(context, i, bitmapCache);
                break;
            case 2159:
                template = RewardTrialGameTemplate.createLandscapeGame(context, i, bitmapCache);
                break;
            case 2084:
                template = RewardOPTVideoTemplate.createVerticalBlackVideoClose(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2085:
                template = RewardOPTVideoTemplate.createHorizontalBlackVideoClose(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2086:
                template = RewardOPTVideoTemplate.createVerticalWhiteVideoCloseExtra(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
            case 2087:
                template = RewardOPTVideoTemplate.createVerticalBlackVideoCloseExtra(context, i, videoPlayerFactory.createVideoPlayer(context), bitmapCache);
                break;
        }
        // Frame lookup runs only when a template was built. A null result is returned as is, so an
        // unknown id such as 3 never reaches createInterstitialFrame.
        return template != null ? createInterstitialFrame(context, i, listener, template, bitmapCache) : template;
    }

    /**
     * Chooses a frame from ViewFrameFactory by id and decides where the listener is attached. Only
     * the ids listed below get a frame; all the reward and trial-game ids from createTemplate fall
     * to default. Frames are built with the application context, while the templates were built
     * with the context as passed in.
     */
    private IAdTemplate createInterstitialFrame(Context context, int i, IAdTemplate.ActionListener listener, IAdTemplate template, IBitmapCache bitmapCache) {
        IInterstitialViewFrame viweFrame;
        switch (i) {
            case 5:
                // Ids 5 and 7 have separate cases but make the identical call.
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, false, bitmapCache, true);
                break;
            case 7:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, false, bitmapCache, true);
                break;
            case 8:
            case 9:
                // Ids 8 and 9 share a call that passes the id itself as the last argument, so the
                // factory is told which of the two it is; 51 and 52 below do the same.
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, false, bitmapCache, i);
                break;
            case 12:
                // Ids 12 and 14 use an overload that takes the id as an extra trailing argument,
                // while 13 and 15 share the plain call with 1 instead of 0 as the second argument.
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, true, bitmapCache, true, 12);
                break;
            case 13:
            case 15:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 1, true, bitmapCache, true);
                break;
            case 14:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, true, bitmapCache, true, 14);
                break;
            case 48:
            case 50:
                // Same shape as the 5 and 7 call but with 1 as the second argument; 48 and 50
                // share it.
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 1, false, bitmapCache, true);
                break;
            case 51:
            case 52:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 1, false, bitmapCache, i);
                break;
            case 2007:
                // Ids 2007, 2008 and 2071 use the overload whose third argument is an int (2, 2
                // and 3 here) rather than a boolean.
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, 2, bitmapCache, true);
                break;
            case 2008:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 1, 2, bitmapCache, true);
                break;
            case 2071:
                viweFrame = ViewFrameFactory.createViewFrames(context.getApplicationContext(), 0, 3, bitmapCache, true);
                break;
            case 2009:
            case 2010:
            case 2154:
            case 2155:
                // These four ids share one factory method that takes only the application context
                // and no bitmap cache.
                viweFrame = ViewFrameFactory.createFullScreenViewFrames(context.getApplicationContext());
                break;
            default:
                viweFrame = null;
                break;
        }
        // With a frame, the template is placed inside an InterstitialProxy and the listener is set
        // on the proxy, not on the inner template. For id 2009 the full-screen image template is
        // returned inside the proxy.
        if (viweFrame != null) {
            IAdTemplate template2 = new InterstitialProxy(template, viweFrame);
            template2.setListener(listener);
            return template2;
        } else if (template == null) {
            return template;
        } else {
            // Without a frame, the bare template gets the listener directly. For example, id 28
            // returns the landscape reward video template itself.
            template.setListener(listener);
            return template;
        }
    }
}
