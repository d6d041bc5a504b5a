/*
 * Gives a view a press effect and click handling: it registers itself as the view's touch
 * listener, shrinks a view on ACTION_DOWN, restores it on ACTION_UP or ACTION_CANCEL, and calls
 * the click listener only for an up at the exact press position. The animated view is the relative
 * view when one is given, otherwise the touched view, and getScaleRatio sizes both animations by
 * that view's area. clear() unregisters the listener and drops all references.
 */
package com.nearme.play.sdk.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

public class CardViewPressAnimator implements View.OnTouchListener {

    private View mTargetView;
    private View mRelativeView;
    private View.OnClickListener mClickListener;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared exactly with the up position.
     */
    private float mPressX;
    private float mPressY;

    /**
     * 重载方法，如果动画跟点击点作用view不一样时候使用
     */
    public CardViewPressAnimator(@Nullable View targetView, @Nullable View relativeView,
            View.OnClickListener clickListener) {
        if (targetView == null) {
            return;
        }

        mTargetView = targetView;
        mRelativeView = relativeView;
        mClickListener = clickListener;
        targetView.setOnTouchListener(this);
    }

    /**
     * 重载方法
     */
    public CardViewPressAnimator(@Nullable View targetView, View.OnClickListener clickListener) {
        if (targetView == null) {
            return;
        }

        mTargetView = targetView;
        mClickListener = clickListener;
        targetView.setOnTouchListener(this);
    }

    /**
     * Cancels any running animation first so the press and release never overlap, and skips views
     * that have no parent; the release runs 340 ms from the pressed ratio back to full size.
     */
    private void animateNormal() {
        View animTarget = mTargetView;
        if (mRelativeView != null) {
            animTarget = mRelativeView;
        }

        if (animTarget == null) {
            return;
        }

        if (animTarget.getParent() == null) {
            return;
        }

        Animation a = animTarget.getAnimation();
        if (a != null) {
            a.cancel();
        }

        float ratio = getScaleRatio(animTarget);
        // These four arguments pivot the scale at the view's top-left corner, and fillAfter keeps
        // the final scale after the animation ends.
        Animation animation = new ScaleAnimation(ratio, 1f, ratio, 1f);

        animation.setDuration(340);
        animation.setInterpolator(new PathInterpolator(0f, 0f, 0.2f, 1f));
        animation.setFillAfter(true);

        animTarget.startAnimation(animation);
    }


    private void animatePress() {
        View animTarget = mTargetView;
        if (mRelativeView != null) {
            animTarget = mRelativeView;
        }

        if (animTarget == null) {
            return;
        }

        if (animTarget.getParent() == null) {
            return;
        }

        Animation a = animTarget.getAnimation();
        if (a != null) {
            a.cancel();
        }

        float ratio = getScaleRatio(animTarget);
        // Shrinks from full size to the ratio over 200 ms; fillAfter holds the smaller size until
        // the release animation replaces it.
        Animation animation = new ScaleAnimation(1f, ratio, 1f, ratio);

        animation.setDuration(200);
        animation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        animation.setFillAfter(true);

        animTarget.startAnimation(animation);
    }

    /**
     * Maps the view's pixel area to a scale factor: areas under 2500 are not scaled, areas above
     * 72160 shrink to 0.98, and in between the factor rises linearly from 0.93 to 0.98 across the
     * 69660-pixel span; for a 100x100 view it is 0.93 + 7500 * 0.05 / 69660, about 0.9354.
     */
    private float getScaleRatio(View target) {
        float s = target.getWidth() * target.getHeight();
        if (s < 2500) {
            //50x50
            return 1.0F;
        } else if (s > 72160) {
            return 0.98F;
        } else {
            return 0.93F + (s - 2500) * (0.05F / 69660);
        }
    }

    public void clear() {
        mPressX = 0;
        mPressY = 0;
        mClickListener = null;
        mRelativeView = null;
        if (mTargetView != null) {
            mTargetView.setOnTouchListener(null);
            mTargetView = null;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPressX = event.getRawX();
                mPressY = event.getRawY();
                animatePress();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                animateNormal();
                float curX = event.getRawX();
                float curY = event.getRawY();
                // Any movement between down and up, even one pixel, suppresses the click, and a
                // cancel never fires it.
                if (action == MotionEvent.ACTION_UP && mPressX == curX && mPressY == curY) {
                    if (mClickListener != null) {
                        mClickListener.onClick(v);
                    }
                }
                break;
            }
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // never runs and clicks arrive only through mClickListener.
        return true;
    }

}
