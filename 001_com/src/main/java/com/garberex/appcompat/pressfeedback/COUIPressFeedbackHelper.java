package com.garberex.appcompat.pressfeedback;

import android.view.View;

/**
 * Press feedback of the design library: the view shrinks a little while pressed and comes back
 * when released.
 */
public class COUIPressFeedbackHelper {

    private static final float PRESSED_SCALE = 0.92f;
    private static final long DURATION = 200L;

    private final View mView;

    public COUIPressFeedbackHelper(View view, int mode) {
        mView = view;
    }

    public void executeFeedbackAnimator(boolean pressed) {
        float scale = pressed ? PRESSED_SCALE : 1f;
        mView.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }
}
