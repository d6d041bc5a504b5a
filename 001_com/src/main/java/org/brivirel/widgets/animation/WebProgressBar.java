/*
 * Draws a page-loading bar that keeps moving between progress reports. setProgress sets the level
 * or a target, and each onDraw moves progress forward at a speed scaled to the elapsed time, with
 * each stage stopping at its cap. onDraw schedules its own next redraw about 30 ms later and
 * paints the tail drawable up to the filled width, the head drawable at its end, and a moving
 * highlight placed by clampHighlightX. At 1.0 the bar enters finishing mode, where the tail
 * stretches to full width and fades as shimmerOffset grows, until reset hides the view.
 */
package org.brivirel.widgets.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.brivirel.widgets.R;

public class WebProgressBar extends View {
    /**
     * MODE_MAX only raises the chase target, MODE_SET sets the level outright, and any other mode
     * raises the level only when the new value is larger.
     */
    public static final int MODE_RESET = 0;
    public static final int MODE_SET = 1;
    public static final int MODE_MAX = 2;

    /**
     * Values are fractions of the view width; speeds are fractions of the width per 500 ms of
     * frame time.
     */
    public static final float START_PROGRESS = 0.02f;
    public static final float CAP_STAGE_1 = 0.1f;
    public static final float CAP_STAGE_2 = 0.5f;
    public static final float CAP_STAGE_3 = 0.958f;
    public static final float CAP_STAGE_4 = 0.99f;
    public static final float SPEED_STAGE_1 = 0.35f;
    public static final float SPEED_STAGE_2 = 0.3f;
    public static final float SPEED_STAGE_3 = 0.15f;
    public static final float SPEED_STAGE_4 = 0.05f;
    public static final float SPEED_STAGE_5 = 0.005f;

    public Drawable tailDrawable;
    public Drawable headDrawable;
    public Drawable highlightDrawable;
    public Context context;

    public Rect progressBounds = new Rect();
    public float progress;
    /**
     * Target set by MODE_MAX that progress chases without a cap; 0 means no target.
     */
    public float secondaryProgress;
    public float frameDelta;
    public boolean finishing;
    /**
     * Grows by 4000 per 500 ms of frame time; in finishing mode it drives the stretch and the
     * fade.
     */
    public float shimmerOffset;
    public long lastFrameTime;

    /**
     * -10000 parks the highlight far left, and the next clamp moves it to just off the left edge.
     */
    public int highlightOffset;
    /**
     * Cached so setAlpha is called only when the value changes.
     */
    public int highlightAlpha = 255;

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

    public int getProgress() {
        // Truncates, so 0.958 reads as 95.
        return (int) (progress * 100f);
    }

    /**
     * Returns the highlight's next x and sets its alpha. With a 1000 px view, a 100 px highlight
     * and a 900 px fill, x 700 becomes 710, which is past 620 (80% of the fill minus the
     * highlight), so alpha is 255. x 850 becomes 860, past 800, so the highlight is hidden with
     * alpha 0. x 950 becomes 960, past 900, and wraps to -100.
     */
    public final int clampHighlightX(int progressWidth, int highlightWidth, int posX) {
        int leftMax = -highlightWidth;
        int rightMin = progressWidth - highlightWidth;
        int rightMax = getMeasuredWidth() - highlightWidth;

        // The highlight only advances, 10 px per call, once the filled width is over 80% of the
        // view width.
        if (progressBounds.width() > getMeasuredWidth() * 0.8) {
            posX += 10;
        }

        if (posX > rightMin) {
            // past the view's right edge the highlight restarts from the left
            if (posX > rightMax) {
                posX = leftMax;
            }
            if (highlightAlpha != 0) {
                highlightAlpha = 0;
                highlightDrawable.setAlpha(highlightAlpha);
            }
            return posX;
        }

        if (posX < leftMax) {
            posX = leftMax;
            if (highlightAlpha != 204) {
                highlightAlpha = 204;
                highlightDrawable.setAlpha(highlightAlpha);
            }
            return posX;
        }

        float center = progressWidth * 0.8f - highlightWidth;
        if (posX >= center) {
            if (highlightAlpha != 255) {
                highlightAlpha = 255;
                highlightDrawable.setAlpha(highlightAlpha);
            }
            return posX;
        }

        if (highlightAlpha != 204) {
            highlightAlpha = 204;
            highlightDrawable.setAlpha(highlightAlpha);
        }
        return posX;
    }

    public final Drawable loadDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

    public final void initDrawables() {
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);

        // reset touches no drawable, so it can run before they are loaded.
        reset(true);

        headDrawable = loadDrawable(R.drawable.webprogress_head);
        // The head and highlight keep these bounds and are placed by canvas translation in onDraw,
        // while the tail's bounds are replaced every frame.
        headDrawable.setBounds(
                0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());

        tailDrawable = loadDrawable(R.drawable.webprogress_tail);
        tailDrawable.setBounds(
                0, 0, tailDrawable.getIntrinsicWidth(), tailDrawable.getIntrinsicHeight());

        highlightDrawable = loadDrawable(R.drawable.webprogress_highlight);
        highlightDrawable.setBounds(
                0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
    }

    public void setProgress(int progress, int mode) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        float value = progress * 0.01f;

        // A new value below 100 that arrives during the finish fade cancels it and restarts from
        // the start state.
        if (finishing && value != 1.0f) {
            reset(true);
        }

        if (value == 0) {
            this.progress = START_PROGRESS;
            secondaryProgress = 0;
            lastFrameTime = System.currentTimeMillis();
            frameDelta = 0;
            if (getVisibility() != VISIBLE) {
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
            // This hides the view again, so after 0 the bar stays invisible until a nonzero value
            // arrives.
            reset(true);
        } else if (value == 1.0f) {
            this.progress = 1.0f;
            secondaryProgress = 0;
            // When not already finishing, the next frame's huge elapsed time is harmless, because
            // that frame sees 1.0 and sets shimmerOffset back to 0.
            lastFrameTime = 0;
            frameDelta = 0;
            highlightOffset = -10000;
            if (getVisibility() != VISIBLE) {
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
        } else {
            // A bar left at 1.0 by an earlier load restarts from START_PROGRESS.
            if (this.progress == 1.0f) {
                this.progress = START_PROGRESS;
            }

            if (mode == MODE_MAX) {
                if (value > this.progress && value > secondaryProgress) {
                    secondaryProgress = value;
                }
            } else if (mode == MODE_SET) {
                this.progress = value;
                secondaryProgress = 0;
            } else {
                if (value > this.progress) {
                    this.progress = value;
                    secondaryProgress = 0;
                }
            }
            if (getVisibility() != VISIBLE) {
                // Restarting the frame clock keeps the first frame from jumping by the time spent
                // hidden.
                lastFrameTime = System.currentTimeMillis();
                frameDelta = 0;
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
        }
    }

    public void reset(boolean resetFinish) {
        // With resetFinish false, a running finish fade is left alone.
        if (!finishing || resetFinish) {
            progress = START_PROGRESS;
            secondaryProgress = 0;
            finishing = false;
            shimmerOffset = 0;
            highlightOffset = -10000;
            if (getVisibility() != INVISIBLE) {
                setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - lastFrameTime;
        // A 30 ms frame gives frameDelta 0.06 and adds 240 to shimmerOffset.
        frameDelta = Math.abs(deltaTime / 500.0f);
        shimmerOffset += 4000 * frameDelta;
        lastFrameTime = curTime;
        // Aims for the next frame 30 ms after this one, or at once when this frame is already
        // late.
        long needDelay = 30 - deltaTime;

        if (needDelay < 0) {
            needDelay = 0;
        }
        postInvalidateDelayed(needDelay);

        if (finishing) {
            // Fades from 200 toward 100 as shimmerOffset goes from 0 to the view width, where
            // reset ends it; width 1000 and offset 500 give alpha 150.
            int alpha = (int) ((1.0 - shimmerOffset / (getMeasuredWidth() * 2.0)) * 200.0);
            if (alpha < 0) {
                alpha = 0;
            }
            if (shimmerOffset > getMeasuredWidth()) {
                reset(true);
            }

            tailDrawable.setAlpha(alpha);

            int injectSize = getMeasuredWidth() - progressBounds.width();
            // With a fill of 900 out of 1000 and an offset of 500, the right edge is 900 + 100 *
            // 0.5 = 950.
            int rightBound = (int) (progressBounds.width() + injectSize * (shimmerOffset / getMeasuredWidth()));
            if (shimmerOffset == 0) {
                rightBound = getMeasuredWidth();
            }

            tailDrawable.setBounds(0, 0, rightBound, tailDrawable.getIntrinsicHeight());
            tailDrawable.draw(canvas);

        } else {
            // shimmerOffset is never negative, so this value is at most 200 and the clamp leaves
            // the alpha at 200.
            int alpha = (int) ((1.0 - shimmerOffset / (getMeasuredWidth() * 15.0)) * 200.0);
            if (alpha < 200) {
                alpha = 200;
            }

            tailDrawable.setAlpha(alpha);
            float progressCap = 1.0f;

            // The first matching stage wins. Below 0.1 the bar gains 0.021 per 30 ms frame. It
            // then chases secondaryProgress with no cap, then makes capped climbs to 0.5, 0.958
            // and 0.99, and holds at 0.99 unless setProgress moves it on.
            if (progress < CAP_STAGE_1) {
                progressCap = CAP_STAGE_1;
                progress = progress + frameDelta * SPEED_STAGE_1;
                if (progress > progressCap) {
                    progress = progressCap;
                }
            } else if (progress < secondaryProgress) {
                progress = progress + frameDelta * SPEED_STAGE_2;
            } else if (progress < CAP_STAGE_2) {
                progressCap = CAP_STAGE_2;
                progress = progress + frameDelta * SPEED_STAGE_3;
                if (progress > progressCap) {
                    progress = progressCap;
                }
            } else if (progress < CAP_STAGE_3) {
                progressCap = CAP_STAGE_3;
                progress = progress + frameDelta * SPEED_STAGE_4;
                if (progress > progressCap) {
                    progress = progressCap;
                }
            } else if (progress < CAP_STAGE_4) {
                progressCap = CAP_STAGE_4;
                progress = progress + frameDelta * SPEED_STAGE_5;
                if (progress > progressCap) {
                    progress = progressCap;
                }
            } else if (Math.abs(progress - 1.0f) < 0.001f || progress > 1.0f) {
                progress = 1.0f;
                finishing = true;
                shimmerOffset = 0;
            }

            // At 1.0 the bounds keep the last partial width, which the finishing branch then
            // stretches.
            if (progress < 1.0) {
                progressBounds.right = (int) (progress * getMeasuredWidth());
                progressBounds.bottom = getMeasuredHeight();
            }

            tailDrawable.setBounds(0, 0, progressBounds.width(), tailDrawable.getIntrinsicHeight());
            tailDrawable.draw(canvas);

            canvas.save();
            canvas.translate(progressBounds.width() - headDrawable.getIntrinsicWidth(), 0.0f);
            headDrawable.draw(canvas);
            canvas.restore();

            highlightOffset = clampHighlightX(
                    progressBounds.width(),
                    highlightDrawable.getIntrinsicWidth(),
                    highlightOffset);
            canvas.save();
            canvas.translate(highlightOffset, 0.0f);
            highlightDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
