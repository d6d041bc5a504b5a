// Stand-in for the ad SDK's small interstitial template frame: renders nothing.
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;

public class InterstitialSmallViewFrame extends InterstitialViewFrameStandIn {
    public InterstitialSmallViewFrame(Context context, boolean isExceedRatio, IBitmapCache bitmapCache, boolean isHideSkip, int creativeType) { }
    public InterstitialSmallViewFrame(Context context, int creativeType, IBitmapCache bitmapCache, boolean isHideSkip) { }
}
