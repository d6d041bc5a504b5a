package com.talnetro.dreader.ad.viewmodel;

import android.app.Activity;

import com.talnetro.base.api.AdPositionIds;
import com.talnetro.base.view.IntentParams;

/** Makes the reward video ad of a scene, on the scene's ad slot. */
public final class RewardAdFactory {
    private RewardAdFactory() {
    }

    public static RewardAd create(Params params, Activity activity, IntentParams intentParams) {
        final AdPositionIds ids = IntentParams.getADID(intentParams);
        final String adId = "disturb".equals(params.scene) ? ids.getAdId() : ids.getNovelContentReward();
        return new RewardAd(activity, intentParams, adId);
    }

    /** What a reward video is asked for: its scene. */
    public static final class Params {
        public final String scene;

        public Params(String scene) {
            this.scene = scene;
        }
    }
}
