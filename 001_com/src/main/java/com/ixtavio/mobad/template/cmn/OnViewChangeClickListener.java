/*
 * Gives a touched view press feedback: on press it shrinks to 90% scale over 300 ms and, when a
 * theme color is set, switches to a darker press color; on release or cancel it grows back to full
 * scale and restores the theme color. setmThemeColor derives the press color once from the theme
 * color, and onTouch reads both colors on every event. The public action field records the last
 * handled touch action and goes back to -1 when the grow-back animation ends. Subclasses supply
 * the rest of the OnCoordinateClickListener contract.
 */
package com.ixtavio.mobad.template.cmn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;

public abstract class OnViewChangeClickListener extends OnCoordinateClickListener {
    /**
     * Background color for the idle state; 0 means the listener never changes the background on
     * release or cancel.
     */
    private int mThemeColor;
    /**
     * Press color derived in setmThemeColor; stays 0 when no theme color was given, so the
     * background is left alone on press.
     */
    private int downColor;
    /**
     * Last touch action handled here (ACTION_DOWN, ACTION_UP or ACTION_CANCEL), or -1 once the
     * release animation has finished.
     */
    public int action = -1;

    /**
     * A theme color of 0 turns off all background color changes and keeps only the scale
     * animation.
     */
    public OnViewChangeClickListener() {
        this(0);
    }

    private void createAmplifyAnimation(final View view, long duration) {
        //in放大
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        // The X and Y animators run in parallel with the same duration, so the view grows
        // uniformly.
        scaleX1.setDuration(duration);
        scaleX1.start();
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
        scaleY1.setDuration(duration);
        // The listener is attached only to the Y animator, which has the same duration as X, so
        // the reset runs once per release.
        scaleY1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the recorded action so observers see the view as idle again once it is
                // back at full size.
                if (view != null) {
                    action = -1;
                    view.clearAnimation();
                }
                super.onAnimationEnd(animation);
            }
        });
        scaleY1.start();

    }

    private void createReduceAnimation(View view, long duration) {
        //out缩小
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        scaleX.setDuration(duration);
        scaleX.start();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
        scaleY.setDuration(duration);
        scaleY.start();
    }

    /**
     * Every ACTION_DOWN, ACTION_UP or ACTION_CANCEL restarts an animation from fixed start values,
     * so a release before the shrink ends jumps to 0.9 and grows from there.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);

        // Other actions such as ACTION_MOVE change neither the color nor the scale, and action
        // keeps its previous value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            action = MotionEvent.ACTION_DOWN;
            if (downColor != 0) {
                v.setBackgroundColor(downColor);
            }
            // Shrinks from 1.0 to 0.9 on both axes over 300 ms.
            createReduceAnimation(v, 300);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            action = MotionEvent.ACTION_UP;
            if (mThemeColor != 0) {
                v.setBackgroundColor(mThemeColor);
            }
            createAmplifyAnimation(v, 300);

        } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            action = MotionEvent.ACTION_CANCEL;
            if (mThemeColor != 0) {
                v.setBackgroundColor(mThemeColor);
            }
            createAmplifyAnimation(v, 300);
        }
        // The result of super.onTouch is discarded and false is returned, so this method never
        // reports the event as consumed.
        return false;
    }

    // 根据主题色彩动态获取按下是的颜色
    public void setmThemeColor(int mThemeColor) {
        // The theme color is stored even when it is 0, so passing 0 turns off restoring the
        // background on release.
        this.mThemeColor = mThemeColor;
        if (this.mThemeColor != 0) {
            float[] hslCurColor = new float[3];
            ColorUtils.colorToHSL(mThemeColor, hslCurColor);
            // Scales saturation and lightness to 90% and keeps the hue; for example HSL (200,
            // 0.50, 0.60) becomes (200, 0.45, 0.54), a slightly darker and duller shade.
            hslCurColor[1] = hslCurColor[1] * 0.90f;
            hslCurColor[2] = hslCurColor[2] * 0.90f;

            int resId = ColorUtils.HSLToColor(hslCurColor);
            downColor = resId;
        }
    }

    /**
     * Computes the press color right away so the first ACTION_DOWN can use it.
     */
    public OnViewChangeClickListener(int themeColor) {
        setmThemeColor(themeColor);
    }


}
