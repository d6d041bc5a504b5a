/*
 * Draws a translucent shadow in the shape of an outline drawable, then cuts a pie wedge out of it.
 * The wedge starts at twelve o'clock and sweeps clockwise in proportion to a 0–100 progress value,
 * so the shadow shrinks as progress rises. The outline comes from a styled attribute or from the
 * setters. onSizeChanged must run before drawing can happen, because it builds the two rectangles
 * that onDraw reads. updateProgress clamps the value and schedules a redraw. One shared paint is
 * switched between transfer modes within each frame and reset afterwards.
 */
package com.nearme.play.battle.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.play.sdk.R;

public class SwipeProgressView extends View {

    /**
     * Starts at 100, so nothing is drawn until updateProgress supplies a lower value.
     */
    private float mCurrentPercent = 100;
    private Drawable mOutLine;

    private static final String DEFAULT_SHADOW_COLOR = "#7f333333";

    private Paint mPaint;

    private PorterDuffXfermode mSrcInMode, mClearMode;
    private RectF mViewRect, mProgressRect;

    public SwipeProgressView(Context context) {
        this(context, null);
    }

    public SwipeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeProgressView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        // Without clearing this flag, a View may skip onDraw entirely.
        this.setWillNotDraw(false);
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SwipeProgressView, defStyle, 0);
        int R_outline = R.styleable.SwipeProgressView_outline;
        if (a != null) {
            try {
                if (a.hasValue(R_outline)) {
                    mOutLine = a.getDrawable(R_outline);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycling in finally returns the typed array even when reading the drawable
                // throws.
                a.recycle();
            }
        }
        initSettings();
    }

    private void initSettings() {
        this.mPaint = new Paint();

        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(Color.parseColor(DEFAULT_SHADOW_COLOR));

        this.mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.mSrcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // At 100 nothing is drawn; at 0 the full shadow shows, since no slice is cleared.
        if (mCurrentPercent >= 0 && mCurrentPercent < 100) {

            int measuredHeight = this.getMeasuredHeight();
            int measuredWidth = this.getMeasuredWidth();
            // Converts percent to sweep degrees; for example, 25 becomes a 90-degree wedge.
            float percent = mCurrentPercent * 3.6f;
            // mViewRect exists only after onSizeChanged, and without an outline there is no shape
            // to shade.
            if (mViewRect != null && mOutLine != null) {
                // An offscreen layer keeps the SRC_IN and CLEAR steps confined to the outline
                // pixels instead of erasing what lies beneath the view.
                int layId = canvas.saveLayer(mViewRect, null, Canvas.ALL_SAVE_FLAG);
                mOutLine.setBounds(0, 0, measuredWidth, measuredHeight);
                mOutLine.draw(canvas);
                mPaint.setXfermode(mSrcInMode);
                // SRC_IN keeps the shadow colour only where the outline already has alpha.
                canvas.drawRect(0, 0, measuredWidth, measuredHeight, mPaint);
                mPaint.setXfermode(mClearMode);
                // CLEAR erases the wedge from -90 degrees (top) clockwise through the sweep.
                canvas.drawArc(mProgressRect, -90, percent, true, mPaint);
                // Resets the mode so later draws with this paint are not erased.
                mPaint.setXfermode(null);
                canvas.restoreToCount(layId);
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewRect = new RectF(0, 0, w, h);

        // square around the view's diagonal, centered, so the arc covers every corner
        int maxSize = (int) (Math.sqrt(w * w + h * h));
        // For example, w=300 and h=400 give maxSize=500, l=-100, t=-50, and a rect of
        // (-100,-50,400,450).
        int l = (w - maxSize) / 2;
        int t = (h - maxSize) / 2;
        mProgressRect = new RectF(l, t, maxSize + l, maxSize + t);
    }

    public void setOutLine(Drawable d) {
        mOutLine = d;
    }

    public void setOutLine(int resid) {
        setOutLine(this.getContext().getResources().getDrawable(resid));
    }

    /**
     * Takes effect on the next redraw; the colour's alpha decides how much shows through.
     */
    public void setShadowColor(int color) {
        this.mPaint.setColor(color);
    }

    public void updateProgress(float mProgress) {
        if (mProgress < 0) {
            mProgress = 0;
        }
        // For example, 150 becomes 100 and hides the shadow, while -5 becomes 0 and shows all of
        // it.
        mCurrentPercent = mProgress > 100 ? 100 : mProgress;
        // postInvalidate may be called from a non-UI thread.
        this.postInvalidate();
    }

}
