/*
 * Builds two endlessly repeating banner animators that are returned unstarted for the caller to
 * run. shrinkAnimator pulses a view's scale to 96% and back over each 1200 ms cycle.
 * splashAnimator fills the given layout with a single 72dp-wide image strip and returns an
 * animator that sweeps that strip horizontally across the layout at full opacity.
 */
package com.ixtavio.mobad.template.banner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.core.R;

public class BannerAnimationUtils {

    public static Animator shrinkAnimator(View target) {
        int TOTAL_DURATION = 1200;
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1.f, 0.96f, 1.f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1.f, 0.96f, 1.f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, sx, sy);
        animator.setDuration(TOTAL_DURATION);
        animator.setInterpolator(PathInterpolatorCompat.create(0.3f, 0.f, 0.67f, 1.f));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public static Animator splashAnimator(RelativeLayout parent) {
        // Clears the layout first, so calling this again leaves one strip, not a stack of them.
        parent.removeAllViews();
        Context context = parent.getContext();
        int BAR_WIDTH = 72;
        int width = WinMgrTool.dip2px(context, BAR_WIDTH);

        // 区域
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView splash = new ImageView(context);
        splash.setImageResource(R.drawable.opos_mobad_btn_splash_2);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts transparent so the strip stays hidden during the start delay; the alpha holder
        // raises it to 1 once the animator runs.
        splash.setAlpha(0f);
        parent.addView(splash, barParams);

        // 水平移动
        int TOTAL_DURATION = 1000 + 217;
        int startDelay = 217;
        // The strip travels from one strip-width left of the layout's left edge to one strip-width
        // right of it; if dip2px returns 144px, x goes from -144 to 144.
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", -width, width);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 1);

        ObjectAnimator topAnimator = ObjectAnimator.ofPropertyValuesHolder(
                splash,
                x, alpha
        );
        topAnimator.setDuration(TOTAL_DURATION);
        topAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.f, 0.67f, 1.f));
        // The 217 ms delay applies only before the first cycle; later repeats start at once, each
        // lasting 1217 ms.
        topAnimator.setStartDelay(startDelay);
        topAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return topAnimator;
    }

}
