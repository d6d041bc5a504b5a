package com.talnetro.ad.server.listener;

import android.view.View;

import com.talnetro.ad.server.model.AdResponseInfo;

/**
 * Events of a reward video ad: those of any shown ad, the video's error and the reward.
 */
public interface RewardAdListener extends AdStatusBaseListener {

    void onVideoPlayError(View view, AdResponseInfo info);

    void onReward(View view, AdResponseInfo info);
}
