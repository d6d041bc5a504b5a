// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardAniVideoTemplate extends AdTemplateStandIn {
    public static RewardAniVideoTemplate createHorizontalAVideo(Object... args) { return new RewardAniVideoTemplate(); }
    public static RewardAniVideoTemplate createHorizontalBVideo(Object... args) { return new RewardAniVideoTemplate(); }
}
