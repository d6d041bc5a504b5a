// Stand-in for com.baidu.swan.game.ad.maxview.BaseTransitionItemRunnable of Baidu's swan game ad SDK
// (no registry serves it): called members only; a queued button animation step with its delay and
// duration in milliseconds.
package com.baidu.swan.game.ad.maxview;

public abstract class BaseTransitionItemRunnable {
    private final int mDelay;
    private final int mDuration;

    public BaseTransitionItemRunnable(int delay, int duration) {
        mDelay = delay;
        mDuration = duration;
    }

    public int getMDelay() {
        return mDelay;
    }

    public int getMDuration() {
        return mDuration;
    }

    public abstract void onStartAnim();

    public abstract void onCancelAnim();
}
