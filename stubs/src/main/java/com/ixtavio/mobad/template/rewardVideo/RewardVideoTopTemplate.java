// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardVideoTopTemplate extends AdTemplateStandIn {
    public static RewardVideoTopTemplate createRewardVideoLandscape(Object... args) { return new RewardVideoTopTemplate(); }
    public static RewardVideoTopTemplate createRewardVideoPortrait(Object... args) { return new RewardVideoTopTemplate(); }
}
