// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardVideoFallbackTemplate extends AdTemplateStandIn {
    public static RewardVideoFallbackTemplate createRewardVideoFallbackLandscape(Object... args) { return new RewardVideoFallbackTemplate(); }
    public static RewardVideoFallbackTemplate createRewardVideoFallbackPortrait(Object... args) { return new RewardVideoFallbackTemplate(); }
}
