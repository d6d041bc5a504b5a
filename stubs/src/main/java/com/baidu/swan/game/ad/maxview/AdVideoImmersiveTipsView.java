// Stand-in for com.baidu.swan.game.ad.maxview.AdVideoImmersiveTipsView of Baidu's swan game ad SDK
// (no registry serves it): called members only. The guide arrow over a portrait video ad's page;
// its animation renderer is absent, so it is a plain frame that passes taps to the outer listener.
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.widget.FrameLayout;

public class AdVideoImmersiveTipsView extends FrameLayout {
    public AdVideoImmersiveTipsView(Context context) {
        super(context);
    }

    public void initGuideArrowAnim(int tipSeconds, int tipType) {
    }

    public void setOutClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void onScroll(float offset) {
    }

    public void doDefaultAnim() {
    }

    public void startCountDown(int seconds) {
    }

    public void stopCountDown(boolean reset) {
    }

    public void release() {
    }
}
