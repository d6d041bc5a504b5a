package com.ixtavio.cmn.module.ui.dialog.anim;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a view: a press runs an animation that dims the view, a release or cancel
 * runs it back. Each step tells the subclass the view's brightness (1 = as drawn) and the
 * animation's value (0 to 1) with whether it is the press or the release.
 */
public abstract class PressAnimationHelper {
    // chosen: the tree gives no pressed brightness; the duration is the design library's press feedback one
    private static final float PRESSED_BRIGHTNESS = 0.8f;
    private static final long DURATION = 200L;

    private final View mView;
    private ValueAnimator mAnimator;
    private float mBrightness = 1f;

    public PressAnimationHelper(View view) {
        mView = view;
    }

    public abstract void setViewBrightness(float viewBrightness);

    public abstract void onAnimationUpdate(boolean pressAnim, float animVal);

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate(false);
                break;
            default:
                break;
        }
    }

    private void animate(final boolean press) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float from = mBrightness;
        final float to = press ? PRESSED_BRIGHTNESS : 1f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mBrightness = from + (to - from) * value;
            setViewBrightness(mBrightness);
            onAnimationUpdate(press, value);
            mView.invalidate();
        });
        mAnimator.start();
    }
}
