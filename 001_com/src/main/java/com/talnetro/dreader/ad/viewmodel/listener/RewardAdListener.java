package com.talnetro.dreader.ad.viewmodel.listener;

import android.view.View;

import com.talnetro.ad.server.model.AdResponseInfo;

/** Told of a reward video ad's show, completion, click, play error and close. */
public interface RewardAdListener<T> {
    void onAdShow(View view, AdResponseInfo<T> info);

    void onVideoComplete(View view, AdResponseInfo<T> info);

    void onAdClick(View view, AdResponseInfo<T> info);

    void onVideoPlayError(View view, AdResponseInfo<T> info);

    void onAdClose(View view, AdResponseInfo<T> info);
}
