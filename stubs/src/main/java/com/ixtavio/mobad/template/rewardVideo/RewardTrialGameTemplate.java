// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardTrialGameTemplate extends AdTemplateStandIn {
    public static RewardTrialGameTemplate createLandscapeGame(Object... args) { return new RewardTrialGameTemplate(); }
    public static RewardTrialGameTemplate createPortraitGame(Object... args) { return new RewardTrialGameTemplate(); }
}
