/*
 * Implements AccountManager by forwarding each call to the account manager that BizServiceManager
 * returns, looking it up again on every call. The two default-action getters do not pass the
 * delegate's result through; they reduce it to 0 or 1.
 */
package com.ixtavio.mobad.cservices;

import android.content.Context;

import com.ixtavio.mobad.AccountManager;
import com.ixtavio.mobad.bservice.BizServiceManager;

import java.util.concurrent.FutureTask;

/**
 * VIP会员相关功能管理
 */
public class MobAccountManager extends AccountManager{
    @Override
    public void promoteVip() {
        BizServiceManager.getAccountManager().promoteVip();
    }

    @Override
    public FutureTask<Integer> checkRewardVideoVIPAd(Context c, String vipPosId) {
        // Returns the delegate's FutureTask as is; the caller obtains the Integer result from it.
        return BizServiceManager.getAccountManager().checkRewardVideoVIPAd(c, vipPosId);
    }

    @Override
    public FutureTask<Integer> checkVIPAd(Context c, String vipPosId, int vipRewardType) {
        return BizServiceManager.getAccountManager().checkVIPAd(c,vipPosId,vipRewardType);
    }

    @Override
    public int getDefaultAction(int vipRewardType) {
        int baseDefaultAction = BizServiceManager.getAccountManager().getDefaultAction(vipRewardType);
        // Any nonzero delegate value becomes 1, and only 0 stays 0. For example, a delegate result
        // of 2 or -1 both yield 1.
        return baseDefaultAction == 0 ? 0 : 1;
    }

    @Override
    public int getDefaultRewardVideoAction() {
        int baseAction = BizServiceManager.getAccountManager().getDefaultRewardVideoAction();
        // Uses the same collapse as getDefaultAction, so callers only ever see 0 or 1.
        return baseAction == 0 ? 0 : 1;
    }

    @Override
    public void vipExercise(String vipPosId, int vipRewardType, String ticketId, String taskId,
                            String missionId, String eventPayload, String traceId) {
        BizServiceManager.getAccountManager().vipExercise(vipPosId,vipRewardType,ticketId,taskId,missionId,
                eventPayload,traceId);
    }
}
