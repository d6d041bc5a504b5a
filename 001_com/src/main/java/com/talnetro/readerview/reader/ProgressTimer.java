package com.talnetro.readerview.reader;

import android.animation.ValueAnimator;

/** The reading-reward progress ring's timer: one turn over its duration. */
public class ProgressTimer {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void cancel() {
        animator.cancel();
    }
}
