/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps. A ValueAnimator counts from
 * 30 to 3600 over ten seconds and repeats. onAnimationUpdate snaps each value to a multiple of 30
 * into rotation and invalidates; draw then rotates the canvas by that angle and paints one cached
 * capsule path twelve times with rising alpha. start attaches the update listener and stop removes
 * it, so rotation changes only while running.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable,
        ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    public Path path;
    /**
     * Cache keys for path, which is rebuilt only when the bounds size changes.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    public int rotation;

    public SpinnerDrawable() {
        path = new Path();
        rotation = 0;

        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();

        int width = bounds.width();
        int height = bounds.height();
        // The radius is a 22nd of the width with a floor of 1. For width 220 the radius is 10, and
        // the capsule spans x 170 to 210 at mid height.
        float radius = Math.max(1, width / 22f);

        if (lastWidth != width || lastHeight != height) {
            path.reset();

            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            path.addRect(width - 5 * radius, height / 2f - radius, width - radius, height / 2f + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);

            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        // 旋转开始角度
        canvas.rotate(rotation, width / 2f, height / 2f);

        for (int i = 0; i < 12; ++i) {
            // Alpha rises as (i + 5) * 17: 85 for the first spoke, up to 255 for the last two,
            // where 272 is capped.
            int c = Math.min(255, (i + 5) * 17);
            paint.setAlpha(c);
            // Rotations accumulate, so spoke i lands at rotation + 30 * (i + 1) degrees; restore
            // undoes them all.
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            this.animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Listeners are removed before cancel so that no update fires during the cancel, and
            // start re-adds the update listener.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 旋转变化步长
        rotation = (Integer) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }
}
