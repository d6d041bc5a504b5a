/*
 * Callback an ad invokes once reward conditions are met, with untyped arguments.
 */
package com.ixtavio.mobad.ad;

/**
 * 奖励事件监听器
 */
public interface IRewardListener {
    public static final String TAG = "IRewardListener";

    /**
     * 广告达到激励条件
     */
    void onReward(Object... args);
}
