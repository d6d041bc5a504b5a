package com.talnetro.dreader.ad.viewmodel;

import android.app.Activity;

import com.talnetro.ad.AdType;
import com.talnetro.ad.viewmodel.listener.AdLoadListener;
import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.ad.viewmodel.listener.RewardAdListener;

/** A reward video ad of one slot: loaded through the ad provider, its play told to the reward listener. */
public class RewardAd extends AdViewModel {
    private final String adId;
    private RewardAdListener<Object> rewardListener;

    public RewardAd(Activity activity, IntentParams params, String adId) {
        super(activity, params);
        this.adId = adId;
    }

    public void setRewardListener(RewardAdListener<Object> listener) {
        rewardListener = listener;
    }

    public void setLoadListener(AdLoadListener listener) {
        setAdListener(listener);
    }

    public void load(String bookId, String chapterId, String sourceId) {
        load(AdType.REWARD_VIDEO, adId, adListener);
    }
}
