/*
 * Pairs a TileLayout with the ValueAnimator built for it and lets callers drive the animator by
 * fraction. AnimationBuilder subclasses supply the property holders. build turns a layout and a
 * view into an ObjectAnimator targeting that view, configured one of two ways depending on
 * AnimationFlags.frameDriven.
 */
package com.qq.ads.comm.plugin;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;

public class TileAnimation {

    /**
     * True below Android N, where setFraction adjusts whole-number fractions above 1.
     */
    private static final boolean legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    public final TileLayout layout;
    public final ValueAnimator animator;

    private float fraction = 0;
    boolean ready = false;

    public TileAnimation(TileLayout layout, ValueAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    /**
     * A call with the value already stored does nothing, and the stored value is the one passed
     * in, before any adjustment. On legacy devices a whole fraction above 1 becomes 1 when the
     * layout is kind one or the count is odd. So 3.0 becomes 1, 2.0 stays 2 for other kinds, and
     * 2.5 is passed through.
     */
    public void setFraction(float fraction) {
        if (this.fraction == fraction) {
            return;
        }
        this.fraction = fraction;
        if (legacy && fraction > 1) {
            final int repeatTime = (int) fraction;
            if (fraction == repeatTime) {
                if (layout.isKindOne() || (repeatTime % 2 == 1)) {
                    fraction = 1;
                }
            }
        }
        animator.setCurrentFraction(fraction);
    }


    public abstract static class AnimationBuilder {

        String name = "DL-Animation-Builder";

        public TileAnimation build(final TileLayout layout,
                                   final ViewComponent view) {
            // A missing layout or view, or a subclass returning no holders, yields null.
            if (layout == null || view == null) {
                return null;
            }
            final PropertyValuesHolder[] keyframesSpec = createHolders(layout);
            if (keyframesSpec == null || keyframesSpec.length <= 0) {
                return null;
            }
            final TileAnimation animation;
            ValueAnimator animator;
            // In this branch the layout's rowCount and kind go straight into repeat count and
            // repeat mode, and no start delay is set.
            if (AnimationFlags.frameDriven) {
                animator = new ObjectAnimator();
                animator.setValues(keyframesSpec);
                animator.setTarget(view);
                animator.setDuration(layout.spacing);
                animator.setRepeatCount(layout.rowCount);
                animator.setRepeatMode(layout.kind);
                animation = new TileAnimation(layout, animator);
                animator.setInterpolator(InterpolatorFactory.create(layout));
            } else {
                animator = new ObjectAnimator();
                animator.setValues(keyframesSpec);
                animator.setTarget(view);
                animator.setStartDelay(layout.leftMargin);
                animator.setDuration(layout.spacing);
                animation = new TileAnimation(layout, animator);
                animator.setInterpolator(InterpolatorFactory.create(layout));
                // With a positive cellWidth and rowCount, RepeatDelayListener handles repeats
                // instead of the animator's repeat count. Otherwise a negative rowCount repeats
                // forever and kind two reverses on each repeat.
                if (layout.cellWidth > 0 && layout.rowCount > 0) {
                    animator.addListener(new RepeatDelayListener(layout));
                } else {
                    animator.setRepeatCount(layout.rowCount < 0 ? ValueAnimator.INFINITE : layout.rowCount);
                    if (layout.isKindTwo()) {
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                    }
                }
            }
            return animation;
        }

        public abstract PropertyValuesHolder[] createHolders(TileLayout layout);

    }

}
