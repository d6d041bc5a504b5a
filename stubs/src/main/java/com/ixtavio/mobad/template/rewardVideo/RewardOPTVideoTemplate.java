// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class RewardOPTVideoTemplate extends AdTemplateStandIn {
    public static RewardOPTVideoTemplate createHorizontalBlackVideo(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createHorizontalBlackVideoClose(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createHorizontalWhiteVideo(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalBlackVideo(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalBlackVideoClose(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalBlackVideoCloseExtra(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalWhiteVideo(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalWhiteVideoClose(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalWhiteVideoCloseExtra(Object... args) { return new RewardOPTVideoTemplate(); }
    public static RewardOPTVideoTemplate createVerticalWhiteVideoCloseExtraTwo(Object... args) { return new RewardOPTVideoTemplate(); }
}
