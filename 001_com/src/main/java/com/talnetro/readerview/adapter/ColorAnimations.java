package com.talnetro.readerview.adapter;

/** The reader's colour change animations. */
public final class ColorAnimations {
    private ColorAnimations() {
    }

    /** Told when a colour change has finished. */
    public interface ColorAnimationListener {
        void onAnimationEnd();
    }
}
