/*
 * Declares the abstract contract for ad-slot VIP rights. Subclasses wrap each check in a
 * FutureTask so the caller can run it on another thread and block on get() only when it needs the
 * value. The two constants name the enabled (0) and blocked (1) outcomes.
 */
package com.ixtavio.mobad;

import android.content.Context;

import java.util.concurrent.FutureTask;

/**
 * 权益管理器.
 */
public abstract class AccountManager {

    /**
     * VIP权益使能.
     */
    public static final int RIGHT_ENABLE = 0;

    /**
     * VIP权益屏蔽.
     */
    public static final int RIGHT_DISABLE = 1;

    /**
     * 获取广告位VIP权益。可能存在性能问题，建议异步使用.
     *
     * @param posId 广告位ID.
     * @return VIP 权益.
     */
    public abstract FutureTask<Integer> checkVIPAd(android.content.Context context, String posId, int postType);

    /**
     * This is the reward-video form of the check, keyed only by slot id, with no slot type.
     */
    public abstract FutureTask<Integer> checkRewardVideoVIPAd(Context context, String posId);

    public abstract void vipExercise(String posId, int adType, String token, String requestId, String originRequestId, String isTest, String extra);

    public abstract void promoteVip();

    public abstract int getDefaultAction(int adtype);

    public abstract int getDefaultRewardVideoAction();

}
