/*
 * Maps a reward-video template id to an IAdTemplate built by one static factory on a reward
 * template class, then attaches the caller's action listener. Factories get the context, the id
 * and the bitmap cache. All but the two trial-game ids also get a player requested from the video
 * player factory at that moment. Unlike the native creator, no size limit is passed. Ids with no
 * case yield null.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardAniVideoTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardOPTVideoTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardTrialGameTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoEcTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoFallbackTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoFeedsTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoTemplate;
import com.ixtavio.mobad.template.rewardVideo.RewardVideoTopTemplate;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * Holds no state, so a single instance can be shared across calls.
 */
public class RewardVideoTemplateCreator implements ITemplateCreator {
    /**
     * Dispatch is by id alone, and the listener is set only after the factory returns. Several
     * classes pair a Landscape and a Portrait factory under nearby ids: RewardVideoTemplate 28 and
     * 27, RewardVideoEcTemplate 2161 and 2160, RewardVideoTopTemplate 2162 and 2163,
     * RewardTrialGameTemplate 2159 and 2158, RewardVideoFallbackTemplate 10001 and 10002.
     */
    @Override
    public IAdTemplate createTemplate(Context context, int templateId, IVideoPlayerFactory videoPlayerFactory,
            IAdTemplate.ActionListener actionListener, IBitmapCache cache) {
        IAdTemplate adTemplate;
        // Cases are unordered, and each must assign, set the listener and break. Without the
        // break, control falls into the next id's case and the template is replaced.
        switch (templateId) {
            case 28:
                adTemplate = RewardVideoTemplate.createRewardVideoLandscape(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 27:
                adTemplate = RewardVideoTemplate.createRewardVideoPortrait(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2029:
                // RewardOPTVideoTemplate is reached from ten ids spread through the switch: 2028
                // to 2031, 2082, 2084 to 2087 and 2102. Editing one of its factories may change
                // several ids at once.
                adTemplate = RewardOPTVideoTemplate.createHorizontalWhiteVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2085:
                adTemplate = RewardOPTVideoTemplate.createHorizontalBlackVideoClose(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2086:
                adTemplate = RewardOPTVideoTemplate.createVerticalWhiteVideoCloseExtra(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2031:
                adTemplate = RewardOPTVideoTemplate.createHorizontalBlackVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2161:
                adTemplate = RewardVideoEcTemplate.createRewardVideoLandscape(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2160:
                adTemplate = RewardVideoEcTemplate.createRewardVideoPortrait(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2162:
                adTemplate = RewardVideoTopTemplate.createRewardVideoLandscape(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2163:
                adTemplate = RewardVideoTopTemplate.createRewardVideoPortrait(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2158:
                // The trial-game ids build no player, so videoPlayerFactory is not touched on this
                // path or on 2159 below.
                adTemplate = RewardTrialGameTemplate.createPortraitGame(context, templateId,cache);
                adTemplate.setListener(actionListener);
                break;
            case 2159:
                adTemplate = RewardTrialGameTemplate.createLandscapeGame(context,templateId, cache);
                adTemplate.setListener(actionListener);
                break;
            case 2030:
                adTemplate = RewardOPTVideoTemplate.createVerticalBlackVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2115:
                // RewardAniVideoTemplate splits its two ids by factory: 2115 calls
                // createHorizontalBVideo and 2114 calls createHorizontalAVideo.
                adTemplate = RewardAniVideoTemplate.createHorizontalBVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2114:
                adTemplate = RewardAniVideoTemplate.createHorizontalAVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2028:
                adTemplate = RewardOPTVideoTemplate.createVerticalWhiteVideo(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2084:
                adTemplate = RewardOPTVideoTemplate.createVerticalBlackVideoClose(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2082:
                adTemplate = RewardOPTVideoTemplate.createVerticalWhiteVideoClose(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 10001:
                // 10001 and 10002 sit outside the 2000 range that most ids here use, yet they
                // follow the same build-then-listen steps.
                adTemplate = RewardVideoFallbackTemplate.createRewardVideoFallbackLandscape(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 10002:
                adTemplate = RewardVideoFallbackTemplate.createRewardVideoFallbackPortrait(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2087:
                adTemplate = RewardOPTVideoTemplate.createVerticalBlackVideoCloseExtra(context, templateId,
                    videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2168:
                adTemplate = RewardVideoFeedsTemplate.createRewardFeedsPortrait(context, templateId,
                        videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            case 2102:
                adTemplate = RewardOPTVideoTemplate.createVerticalWhiteVideoCloseExtraTwo(context, templateId,
                    videoPlayerFactory.createVideoPlayer(context), cache);
                adTemplate.setListener(actionListener);
                break;
            // Unlisted ids, including every native id such as 84 or 2094, run no factory and
            // return null, so a caller must check the result before use.
            default:
                adTemplate = null;
                break;
        }
        return adTemplate;
    }
}
