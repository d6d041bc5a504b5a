package com.talnetro.ad.server.listener;

import android.view.View;

import com.talnetro.ad.server.model.AdResponseInfo;

/**
 * Any listener of a shown ad's events: its show and click, and the playback of its video.
 */
public interface AdEventListener {

    void onAdShow(View view, AdResponseInfo info);

    void onAdClick(View view, AdResponseInfo info);

    void onVideoPlayStart();

    void onVideoPlayError(int code, String message);

    void onVideoPlayComplete();
}
