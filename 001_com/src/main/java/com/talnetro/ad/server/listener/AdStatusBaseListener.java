package com.talnetro.ad.server.listener;

import android.view.View;

import com.talnetro.ad.server.model.AdResponseInfo;

/**
 * Show, click and close of a shown ad.
 */
public interface AdStatusBaseListener extends AdEventListener {

    void onAdShow(View view, AdResponseInfo info);

    void onAdClick(View view, AdResponseInfo info);

    void onAdClose(View view, AdResponseInfo info);
}
