// Stand-in for the ad SDK's reward video left bar (renderer): renders nothing.
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixtavio.mobad.template.IAdTemplate;

public class RewardLeftBar extends FrameLayout {
    private RewardLeftBar(Context context) { super(context); }

    public static RewardLeftBar createRewardLeftBar(Context context) { return new RewardLeftBar(context); }
    public static RewardLeftBar createRewardLeftBar(Context context, int type) { return new RewardLeftBar(context); }

    public void render(String rewardTips, int vipAction) { }
    public void setListener(IAdTemplate.ActionListener listener) { }
}
