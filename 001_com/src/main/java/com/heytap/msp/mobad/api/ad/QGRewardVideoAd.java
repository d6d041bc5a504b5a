/*
 * Reward video ad that makes two inherited steps public: notifyRewarded calls doNotifyReward, and
 * showFallBack returns doShowFallBack's result.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

/**
 * 激励视频广告
 */
public class QGRewardVideoAd extends RewardVideoAd{

    public QGRewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId, listener);
    }

    /**
     * 通知已发放奖励
     */
    public void notifyRewarded() {
        doNotifyReward();
    }

    /**
     * 进行广告的兜底展示
     */
    public boolean showFallBack() {
        // Not overridden here, so the base behaviour applies, unlike QERewardVideoAd, which
        // returns false.
        return doShowFallBack();
    }

}
