// Stand-in for com.baidu.swan.game.ad.component.AdButtonLottieView of Baidu's swan game ad SDK (no
// registry serves it): called members only. The light sweep drawn over a video ad's button; the
// renderer is absent, so it is a plain view that keeps its corner radii and draws nothing.
package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.view.View;

public class AdButtonLottieView extends View {
    private int mXRadius;
    private int mYRadius;

    public AdButtonLottieView(Context context) {
        super(context);
    }

    public void setXRradius(int radius) {
        mXRadius = radius;
    }

    public void setYRradius(int radius) {
        mYRadius = radius;
    }

    public void playAnimation() {
    }

    public void cancelAnimation() {
    }
}
