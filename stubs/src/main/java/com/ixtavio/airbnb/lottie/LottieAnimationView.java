// Stand-in for the Lottie animation library relocated under com.ixtavio.airbnb.lottie:
// called members only. It renders nothing; it keeps the asset, repeat count and play state.
package com.ixtavio.airbnb.lottie;

import android.content.Context;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private String animationName;
    private int repeatCount;
    private boolean animating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public void setAnimation(String assetName) {
        this.animationName = assetName;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void playAnimation() {
        animating = true;
    }

    public void pauseAnimation() {
        animating = false;
    }

    public void cancelAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
