package com.ixtavio.mobad.template.cmn;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.banner.BannerAnimationUtils;
import com.ixtavio.mobad.template.core.R;

/**
 * The light sweep ("splash") over an ad's button; the caller starts and cancels the animator.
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
}
