// Stand-in for com.oplus.anim.EffectiveAnimationView, the OEM design library's vector animation view (it plays
// animations exported as json; no registry serves the library): called members only. It keeps the animation it is
// given and runs its timeline (frames, loop, pause and resume, listeners) on a ValueAnimator; it draws no frames.
package com.oplus.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EffectiveAnimationView extends ImageView {
    /** Frames per second of the timeline; a frame range is played at this rate. */
    private static final int FRAME_RATE = 60;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /** The raw resource id or asset name of the animation shown. */
    private Object animation;
    private int minFrame;
    private int maxFrame = FRAME_RATE - 1;

    public EffectiveAnimationView(Context context) {
        this(context, null);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFrames();
    }

    /** The animation of a raw resource. */
    public void setAnimation(int rawRes) {
        animation = rawRes;
    }

    /** The animation of a json file in the assets. */
    public void setAnimation(String assetName) {
        animation = assetName;
    }

    public void setMinAndMaxFrame(int minFrame, int maxFrame) {
        this.minFrame = minFrame;
        this.maxFrame = Math.max(minFrame, maxFrame);
        applyFrames();
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        animator.start();
    }

    public void resumeAnimation() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            playAnimation();
        }
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    private void applyFrames() {
        animator.setDuration((maxFrame - minFrame + 1) * 1000L / FRAME_RATE);
    }
}
