// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardVideoEcTemplate extends AdTemplateStandIn {
    public static RewardVideoEcTemplate createRewardVideoLandscape(Object... args) { return new RewardVideoEcTemplate(); }
    public static RewardVideoEcTemplate createRewardVideoPortrait(Object... args) { return new RewardVideoEcTemplate(); }
}
