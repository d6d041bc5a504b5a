/*
 * Wraps one RewardVideoAD so that loading and both show variants report any Throwable through
 * ExceptionUtils instead of throwing; the stored service and extras travel with every report.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.util.Map;

public class RewardVideoADWrapper {


    private RewardVideoAD mRewardVideoAD;
    private IService mIService;
    private Map<String, String> mExtraMap;

    public RewardVideoADWrapper(Context context, String posId, RewardVideoADListener rewardVideoADListener, IService serviceRef, Map<String, String> extraMap) {
        // Built outside a try, so constructor failures are not reported and reach the caller.
        mRewardVideoAD = new RewardVideoAD(context, posId, rewardVideoADListener);

        mIService = serviceRef;
        mExtraMap = extraMap;
    }


    public void loadAD() {
        try {
            mRewardVideoAD.loadAD();
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    public void showAD(Activity activity) {
        try {
            mRewardVideoAD.showAD(activity);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    /**
     * Same guard as the Activity overload, calling the no-argument show.
     */
    public void showAD() {
        try {
            mRewardVideoAD.showAD();
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    /**
     * Returns the wrapped object itself; calls made on it directly skip the catch-and-report path.
     */
    public RewardVideoAD getRewardVideoAD(){
        return mRewardVideoAD;
    }
}
