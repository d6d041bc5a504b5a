package com.heytap.msp.mobad.api.params;

import android.view.View;

import com.heytap.msp.mobad.api.ad.IBidding;

/**
 * One loaded native template: its view, rendered on demand, and its bidding calls.
 */
public interface INativeTempletAdView extends IBidding {

    View getAdView();

    void render();

    void destroy();
}
