// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): called members only.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd extends TTClientBidding {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    View getSplashView();

    int getInteractionType();

    void setSplashAdListener(SplashAdListener listener);
}
