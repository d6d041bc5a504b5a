package com.ixtavio.mobad.template.cmn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.banner.BannerAnimationUtils;
import com.ixtavio.mobad.template.core.R;

/**
 * The light sweep ("splash") over an ad's button, and the shake prompts' reveal, hand and ring
 * animations; the caller starts and cancels the animator.
 */
public class SplashAnimationUtils {
    private static final int BAR_WIDTH_DP = 72;

    /**
     * The same sweep as the banner's: one bar width either side of the layout's left edge.
     */
    public static Animator splashAnimator(RelativeLayout parent) {
        return BannerAnimationUtils.splashAnimator(parent);
    }

    /**
     * A sweep across the whole button: the bar enters at its left edge and leaves past its right
     * edge, then starts again.
     */
    public static Animator splashAnimatorOnButton(final RelativeLayout parent) {
        parent.removeAllViews();
        Context context = parent.getContext();
        final int width = WinMgrTool.dip2px(context, BAR_WIDTH_DP);
        final ImageView splash = new ImageView(context);
        splash.setImageResource(R.drawable.opos_mobad_btn_splash_2);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        splash.setAlpha(0f);
        parent.addView(splash, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(splash,
                PropertyValuesHolder.ofFloat("alpha", 1, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                splash.setX(-width + (parent.getWidth() + width) * animation.getAnimatedFraction());
            }
        });
        animator.setDuration(1000);
        animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.f, 0.67f, 1.f));
        animator.setStartDelay(217);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * Reveals a shake/forward prompt that waits invisible: it becomes visible and fades and grows
     * in (durations and scales chosen here).
     */
    public static Animator showShakeBtn(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * The hand rocks from side to side without pause, until the animator is ended.
     */
    public static Animator rotationBtn(View hand) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(hand, "rotation", 0f, -20f, 20f, -20f, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * The splash's hand: two quick rocks, then it rests until the next round (the last part of
     * each round holds still).
     */
    public static Animator rotationSplashShakeBtn(View hand) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(hand,
                PropertyValuesHolder.ofKeyframe("rotation",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.15f, -20f),
                        Keyframe.ofFloat(0.3f, 20f),
                        Keyframe.ofFloat(0.45f, -20f),
                        Keyframe.ofFloat(0.6f, 0f),
                        Keyframe.ofFloat(1f, 0f)));
        animator.setDuration(1600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * The ring behind the hand breathes: it grows and fades out, round after round.
     */
    public static Animator breathCircle(View circle) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(circle,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
