/*
 * A three-dot loading indicator. Three round dots stacked in the center are shifted sideways and
 * scaled on each frame, so they appear to circle an orbit seen edge-on. init builds the dots once,
 * and a repeating ValueAnimator feeds an angle into updateDots. setVisibility and detaching from
 * the window start and stop that animator. On each frame the largest dot is brought to the front
 * so it draws over the others.
 */
package org.brivirel.webviewapp.view;

import app.core.DensityUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/*
 * <p>菊花实现(三点菊花).</p>
 */
public class LoadingCarrouseLayout extends FrameLayout {
    public static final String TAG = "LoadingCarrouseLayout";

    /**
     * Dot i gets color dotColors[i], so both arrays must keep the same length.
     */
    public View[] dots = new View[3];

    public View frontDot;
    public int[] dotColors = {0xffb5b5b5, 0xff6d6d6d, 0xffcdcdcd};

    /**
     * dotSize is in dp. orbitRadius starts in dp and is overwritten with pixels in init, so init
     * must run only once.
     */
    public int dotSize = 8;
    public float orbitRadius = 8f;
    public float orbitDiameter;

    public ValueAnimator animator;

    public LoadingCarrouseLayout(Context context) {
        this(context, null);
    }

    public LoadingCarrouseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCarrouseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Every dot shares the same centered params, so all dots start stacked; their positions come
     * only from the translation set in updateDots.
     */
    public final void addDot(Context context, int index, FrameLayout.LayoutParams params) {
        View dot = new View(context);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(dotColors[index]);
        dot.setBackgroundDrawable(shape);

        dots[index] = dot;
        addView(dot, params);
    }

    public final void init(Context context) {
        int dotSizeDpi = DensityUtils.dpToPx(context, dotSize);

        orbitRadius = DensityUtils.dpToPx(context, orbitRadius);
        orbitDiameter = 2 * orbitRadius;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSizeDpi, dotSizeDpi);
        params.gravity = Gravity.CENTER;

        for (int i = 0; i < dots.length; i++) {
            addDot(context, i, params);
        }
        Log.i(TAG, "init");
    }

    public double angle;

    public final void updateDots(float displacement) {

        float maxScale = 0f;

        for (int i = 0; i < dots.length; i++) {
            // Integer math spaces the dots 120 degrees apart (0, 120, 240). The 180 offset puts
            // dot 0 at the front when displacement is 360 or 0.
            angle = displacement + 180f - i * 360 / dots.length;

            double rad = Math.toRadians(angle);

            // The horizontal offset follows sin and runs from -orbitRadius to +orbitRadius; the
            // vertical offset stays zero.
            float dx = (float) Math.sin(rad) * orbitRadius;

            // This reduces to (2 - cos)/3, so scale runs from 1/3 at the back (cos = 1) to 1 at
            // the front (cos = -1). For example, at 270 degrees cos is 0 and the scale is 2/3.
            float scaleFactor = (orbitDiameter - orbitRadius * (float) Math.cos(rad))
                    / (orbitDiameter + orbitRadius);

            View dotView = dots[i];
            currentDot = dotView;

            dotView.setScaleX(scaleFactor);
            dotView.setScaleY(scaleFactor);

            dotView.setTranslationX(dx);
            dotView.setTranslationY(0);

            // Tracks the largest scale, which is the front-most dot. frontDot is cleared after use
            // so the next frame starts fresh.
            if (maxScale < scaleFactor) {
                maxScale = scaleFactor;
                frontDot = dotView;
            }
        }
        // bring to front.
        if (null != frontDot) {
            frontDot.bringToFront();
            frontDot = null;
        }

        postInvalidate();
    }

    public View currentDot;

    public void startAnimation() {
        createAnimator();
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public final void createAnimator() {
        if (animator == null) {
            // Counting down from 360 to 0 over 1000 ms with a linear interpolator gives one steady
            // revolution per second, repeated forever.
            animator = ValueAnimator.ofFloat(360f, 0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float displacement = (Float) animation.getAnimatedValue();
                    updateDots(displacement);
                }
            });
        }
    }

    /**
     * Acts only on a running animator. Dropping the reference makes the next startAnimation build
     * a new one.
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            clearAnimation();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * start animation if setVisibility(int)==View.VISIBLE,
     * cancel animation if View.GONE
     * or View.INVISIBLE
     */
    @Override
    public void setVisibility(int visibility) {
        // The visibility is applied first and the animation is started or stopped afterwards.
        // Other values, such as an unknown int, change nothing in the animation.
        super.setVisibility(visibility);
        switch (visibility) {
            case View.VISIBLE:
                startAnimation();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stopAnimation();
                break;
            default:
                break;
        }
    }
}
