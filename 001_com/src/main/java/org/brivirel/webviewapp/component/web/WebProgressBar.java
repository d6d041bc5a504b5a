/*
 * Draws a thin page-load progress bar that animates on its own instead of jumping to reported
 * values. setProgress either records a target (bufferProgress) or sets progress directly. onDraw
 * redraws itself about every 30 ms and moves progress forward by elapsed time through fixed
 * phases, each with its own rate and ceiling. The bar is a stretched tail drawable capped by a
 * head drawable, with a highlight drawn over it. Once progress reaches 1 the bar is marked
 * completed, fades while stretching to full width, and reset then hides it.
 */
package org.brivirel.webviewapp.component.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.brivirel.webappdynamic.R;

public class WebProgressBar extends View {
    /**
     * Ceilings for the timed phases in onDraw; without a value of 100 from setProgress, progress
     * stops at PHASE_FOUR_LIMIT (0.99).
     */
    public static final float PHASE_ONE_LIMIT = 0.1f;
    public static final float PHASE_TWO_LIMIT = 0.5f;
    public static final float PHASE_THREE_LIMIT = 0.958f;
    public static final float PHASE_FOUR_LIMIT = 0.99f;
    /**
     * TYPE_SET overwrites progress, TYPE_INCREMENT only raises the animation target, and any other
     * type raises progress directly when the new value is higher.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SET = 1;
    public static final int TYPE_INCREMENT = 2;

    public static final float START_PROGRESS = 0.02f;

    /**
     * Progress added per unit of speed, where speed is elapsed ms / 500; a 30 ms frame gives speed
     * 0.06, so phase one adds 0.06 * 0.35 = 0.021.
     */
    public static final float STEP_FIRST = 0.35f;
    public static final float STEP_SECOND = 0.3f;
    public static final float STEP_THIRD = 0.15f;
    public static final float STEP_FOURTH = 0.05f;
    public static final float STEP_FIFTH = 0.005f;

    public Drawable headDrawable;
    public Drawable barDrawable;
    public Drawable highlightDrawable;
    public Rect progressBounds = new Rect();
    public float progress;
    /**
     * Absolute target set by TYPE_INCREMENT values, 0 when there is none; onDraw climbs toward it
     * at STEP_SECOND.
     */
    public float bufferProgress;
    public int highlightAlpha = 255;
    public boolean completed;
    /**
     * Grows by 4000 * speed each frame, e.g. 240 for a 30 ms frame; it drives the fade and stretch
     * after completion.
     */
    public float slideOffset;
    /**
     * -10000 lies far left of any bar, so computeHighlightOffset clamps it to the start point.
     */
    public int highlightOffset;
    public long startTime;
    public float speed;
    public Context context;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDrawables();
    }

    /**
     * The highlight runs from -highlightWidth (just off the left edge) to where its right edge
     * meets the bar end; past that it stays until it leaves the view, then wraps to the start with
     * alpha 0. Inside the range it has alpha 204, or 255 in the last 20% of the bar: with bar 500
     * and highlight 100, from offset 300. The offset moves only by the +10 step, which is taken
     * once the bar is wider than 80% of the view.
     */
    public final int computeHighlightOffset(int progressWidth, int highlightWidth, int curHighlightOffset) {
        int startPoint = -highlightWidth;
        int endPoint = progressWidth - highlightWidth;
        int maxPoint = getMeasuredWidth() - highlightWidth;
        if (progressBounds.width() > getMeasuredWidth() * 0.8) { // 已经超过最大尺寸的80%,加速隐藏高亮提示
            curHighlightOffset += 10;
        }
        if (curHighlightOffset > endPoint) {
            curHighlightOffset = curHighlightOffset > maxPoint ? startPoint : curHighlightOffset;
            if (highlightAlpha != 0) {
                highlightAlpha = 0;
                highlightDrawable.setAlpha(0);
            }
        } else if (curHighlightOffset < startPoint) {
            curHighlightOffset = startPoint;
            if (highlightAlpha != 204) {
                highlightAlpha = 204;
                highlightDrawable.setAlpha(204);
            }
        } else {
            if (curHighlightOffset >= progressWidth * 0.8f - highlightWidth) {
                if (highlightAlpha != 255) {
                    highlightAlpha = 255;
                    highlightDrawable.setAlpha(255);
                }
            } else {
                if (highlightAlpha != 204) {
                    highlightAlpha = 204;
                    highlightDrawable.setAlpha(204);
                }
            }
        }
        return curHighlightOffset;
    }

    public final Drawable loadDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * reset runs before the drawables load, which works because it does not touch them; the bar's
     * bounds set here are replaced on every frame.
     */
    public final void initDrawables() {
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        reset(true);

        headDrawable = loadDrawable(R.drawable.webprogress_head);
        headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());
        barDrawable = loadDrawable(R.drawable.webprogress_tail);
        barDrawable.setBounds(0, 0, barDrawable.getIntrinsicWidth(), barDrawable.getIntrinsicHeight());
        highlightDrawable = loadDrawable(R.drawable.webprogress_highlight);
        highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
    }

    public void setProgress(int progress, int type) {
        // Values are clamped to 0..100 and scaled, e.g. 45 becomes 0.45.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        float pg = progress * 0.01f;
        // Any value below 100 arriving during the completion fade restarts the bar from scratch.
        if (completed && pg != 1) {
            reset(true);
        }
        if (pg == 0) {
            this.progress = START_PROGRESS;
            bufferProgress = 0f;
            startTime = System.currentTimeMillis();
            speed = 0f;
            if (getVisibility() != View.VISIBLE) {
                barDrawable.setAlpha(255);
                setVisibility(View.VISIBLE);
            }
            reset(true);
        } else if (pg == 1) {
            this.progress = 1f;
            bufferProgress = 0f;
            startTime = 0;
            speed = 0f;
            highlightOffset = -10000;

            if (getVisibility() != View.VISIBLE) {
                barDrawable.setAlpha(255);
                setVisibility(View.VISIBLE);
            }
        } else {
            // A value below 1 after a finished load starts again from START_PROGRESS instead of
            // from 1.
            if (this.progress == 1) { // 上次加载完毕,此次重新开始加载
                this.progress = START_PROGRESS;
            }

            if (type == TYPE_INCREMENT) {
                // E.g. at progress 0.3, a value of 60 sets the target 0.6 for onDraw to climb to;
                // a value of 20 is ignored because it is below progress.
                if (pg > this.progress && pg > bufferProgress) {
                    // buffer属于绝对值
                    bufferProgress = pg;
                }
            } else if (type == TYPE_SET) {
                this.progress = pg;
                bufferProgress = 0;
            } else {
                if (pg > this.progress) {
                    this.progress = pg;
                    bufferProgress = 0;
                }
            }
            if (getVisibility() != View.VISIBLE) {
                // The clock restarts as the bar becomes visible, so the first frame's speed is not
                // inflated by time spent hidden.
                startTime = System.currentTimeMillis();
                speed = 0f;
                barDrawable.setAlpha(255);
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void reset(boolean force) {
        // Without force, a reset during the completion fade is ignored, so the fade can finish.
        if (!completed || force) {
            this.progress = START_PROGRESS;
            this.bufferProgress = 0f;
            completed = false;
            slideOffset = 0f;
            highlightOffset = -10000;

            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Motion is scaled by the time since the last frame, and the next frame is scheduled so
        // that frames are about 30 ms apart, or at once if this one is late.
        long current = System.currentTimeMillis();
        long duration = current - startTime;
        speed = Math.abs((float) duration / 500f); //speed>=0
        slideOffset += 4000f * speed;
        startTime = current;
        long delay = 30 - duration;
        postInvalidateDelayed(delay < 0 ? 0 : delay);

        if (completed) {
            // Alpha falls linearly from 200 and reaches 100 when slideOffset equals the view
            // width; the width grows from the last bar width toward full width; past full width
            // reset hides the bar. E.g. width 1000, slideOffset 500 gives alpha 150.
            int alpha = (int)(200 * (1 - slideOffset / ((double)getMeasuredWidth() * 2)));
            if (alpha < 0) {
                alpha = 0;
            }
            if (slideOffset > getMeasuredWidth()) {
                reset(true);
            }
            barDrawable.setAlpha(alpha);
            int newWidth = (int)((progressBounds.width() + (getMeasuredWidth() - progressBounds.width()) * (slideOffset / getMeasuredWidth())));
            newWidth = (slideOffset == 0) ? getMeasuredWidth() : newWidth;
            // 拖走
            barDrawable.setBounds(0, 0, newWidth, barDrawable.getIntrinsicHeight());
            barDrawable.draw(canvas);
        } else {

            // slideOffset is never negative, so this formula never exceeds 200 and the clamp keeps
            // alpha at 200.
            int alpha = (int)(200 * (1 - slideOffset / ((double)getMeasuredWidth() * 15)));
            if (alpha < 200) {
                alpha = 200;
            }
            barDrawable.setAlpha(alpha);

            // One phase runs per frame, in order; the target phase applies only above 0.1 and
            // below bufferProgress, and the later phases take over after that.
            if (progress < PHASE_ONE_LIMIT) { // 第一阶段
                progress += speed * STEP_FIRST;
                if (progress > PHASE_ONE_LIMIT) {
                    progress = PHASE_ONE_LIMIT;
                }
            } else if (progress < bufferProgress) { // 第二阶段(配合具体的API模拟真实进度)
                progress += speed * STEP_SECOND;
                if (progress > bufferProgress) {
                    progress = bufferProgress;
                }
            } else if (progress < PHASE_TWO_LIMIT) { // 第三阶段
                progress += speed * STEP_THIRD;
                if (progress > PHASE_TWO_LIMIT) {
                    progress = PHASE_TWO_LIMIT;
                }
            } else if (progress < PHASE_THREE_LIMIT) { // 第四阶段
                progress += speed * STEP_FOURTH;
                if (progress > PHASE_THREE_LIMIT) {
                    progress = PHASE_THREE_LIMIT;
                }
            } else if (progress < PHASE_FOUR_LIMIT) { // 第五阶段
                progress += speed * STEP_FIFTH;
                if (progress > PHASE_FOUR_LIMIT) {
                    progress = PHASE_FOUR_LIMIT;
                }
            } else if (Math.abs(progress - 1f) < 0.001f || progress > 1) {
                progress = 1f;
                completed = true;
                slideOffset = 0f;
            }

            // At progress 1 the bounds keep their last width, which the completed branch then
            // stretches.
            if (progress < 1f) {
                progressBounds.right = (int)(progress * getMeasuredWidth());
                progressBounds.bottom = getMeasuredHeight();
            }

            barDrawable.setBounds(0, 0, progressBounds.width(), barDrawable.getIntrinsicHeight());
            barDrawable.draw(canvas);

            canvas.save();
            // Moves the canvas so the head's right edge sits at the end of the bar.
            canvas.translate(progressBounds.width() - headDrawable.getIntrinsicWidth(), 0f);
            headDrawable.draw(canvas);
            canvas.restore();

            highlightOffset = computeHighlightOffset(progressBounds.width(), highlightDrawable.getIntrinsicWidth(), highlightOffset);
            canvas.save();
            canvas.translate(highlightOffset, 0f);
            highlightDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    /**
     * Truncates rather than rounds, so 0.999 reports 99.
     */
    public int getProgress() {
        int curProgress = 0;
        curProgress = (int)(progress * 100);
        return curProgress;
    }
}
