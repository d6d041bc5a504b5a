package com.talnetro.ad.viewmodel.listener;

import android.view.View;

import com.talnetro.ad.server.model.AdError;

/** Gets a loaded ad's view, or the error of a failed load. */
public interface AdLoadListener {
    void onAdLoaded(View adView);

    void onAdFailed(AdError error);
}
