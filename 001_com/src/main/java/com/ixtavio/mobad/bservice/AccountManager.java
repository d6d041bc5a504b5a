package com.ixtavio.mobad.bservice;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 权益管理器: the account the host signed in with and the VIP rights of its ad positions. The VIP
 * rights come from the account's VIP service, which this build does not have, so every position
 * answers RIGHT_DISABLE (no VIP right: the ad is shown) and there is nothing to exercise.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";

    public static final int RIGHT_ENABLE = 0;
    public static final int RIGHT_DISABLE = 1;

    /**
     * The host's side of the VIP rights.
     */
    public interface IVIPHandler {
        void onVipExercise(int result);

        void promote(String account);
    }

    private final IBizServicesContext mServicesContext;
    private volatile String mAccount;
    private volatile int mAccountType;
    private volatile IVIPHandler mVipHandler;

    public AccountManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    public void refresh(String account, int type) {
        mAccount = account;
        mAccountType = type;
    }

    public void setVipHandler(IVIPHandler vipHandler) {
        mVipHandler = vipHandler;
    }

    public FutureTask<Integer> checkVIPAd(Context context, String posId, int posType) {
        return noRight();
    }

    public FutureTask<Integer> checkRewardVideoVIPAd(Context context, String posId) {
        return noRight();
    }

    private FutureTask<Integer> noRight() {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return RIGHT_DISABLE;
            }
        });
        task.run();
        return task;
    }

    public int getDefaultAction(int adType) {
        return RIGHT_DISABLE;
    }

    public int getDefaultRewardVideoAction() {
        return RIGHT_DISABLE;
    }

    public void vipExercise(String posId, int adType, String token, String requestId, String originRequestId, String isTest, String extra) {
        LogTool.dArray(TAG, "vipExercise without a VIP right", posId, adType);
    }

    /**
     * The same exercise, with its values in a map (the third-party SDKs' event form).
     */
    public void vipExercise(Map<String, String> params) {
        LogTool.dArray(TAG, "vipExercise without a VIP right", params);
    }

    public void promoteVip() {
        LogTool.d(TAG, "promoteVip: no VIP service");
    }

    public void clean() {
        mAccount = null;
        mAccountType = 0;
        mVipHandler = null;
    }
}
