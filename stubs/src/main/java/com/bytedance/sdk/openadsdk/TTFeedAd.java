// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): called members only.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    interface VideoAdListener {
    }

    TTImage getVideoCoverImage();

    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    View getAdView();
}
