// Stand-in for the ad SDK's full-screen interstitial template frame: renders nothing.
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

public class InterstitialFullScreenViewFrame extends InterstitialViewFrameStandIn {
    public InterstitialFullScreenViewFrame(Context context) { }
}
