// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardVideoTemplate extends AdTemplateStandIn {
    public static RewardVideoTemplate createRewardVideoLandscape(Object... args) { return new RewardVideoTemplate(); }
    public static RewardVideoTemplate createRewardVideoPortrait(Object... args) { return new RewardVideoTemplate(); }
}
