// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): called members only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void showRewardVideoAd(Activity activity);
}
