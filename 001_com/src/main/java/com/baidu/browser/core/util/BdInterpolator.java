/*
 * Maps a progress ratio onto a value between a start and an end. setRatioSegment picks the part of
 * the ratio range that counts, convertRatio clamps and rescales the input to 0..1 within it, and
 * get(float) interpolates linearly. setCurRatio stores that result for get(). Example: target
 * 10..30 with segment 0.2..0.6 gives get(0.4) = 10 + 20 * 0.5 = 20.
 */
package com.baidu.browser.core.util;

import android.content.Context;

public class BdInterpolator {
    private float mStart;
    private float mEnd;

    private float mRatioSegmentStart = 0f;
    private float mRatioSegmentEnd = 1f;
    private float mRatioSegmentScale = 1f;
    private float mCurValue;

    public BdInterpolator() {
        this(0f, 0f);
    }

    public BdInterpolator(float start, float end) {
        setTarget(start, end);
    }

    public BdInterpolator(Context context, int startResId, int endResId) {
        float start = context.getResources().getDimensionPixelSize(startResId);
        float end = context.getResources().getDimensionPixelSize(endResId);
        setTarget(start, end);
    }

    /**
     * Adds the other interpolator's endpoints to this one and returns this; the segment settings
     * are not combined.
     */
    public BdInterpolator contact(BdInterpolator another) {
        mStart += another.mStart;
        mEnd += another.mEnd;
        return this;
    }

    public void setTarget(float start, float end) {
        mStart = start;
        mEnd = end;
    }

    public void setTargetStart(float start) {
        mStart = start;
    }

    public void setTargetEnd(float end) {
        mEnd = end;
    }

    public void setRatioSegment(float segStart, float segEnd) {
        // A pair with segStart not below segEnd is ignored, which also keeps the scale from
        // dividing by zero.
        if (segStart < segEnd) {
            mRatioSegmentStart = segStart;
            mRatioSegmentEnd = segEnd;
            mRatioSegmentScale = 1f / (mRatioSegmentEnd - mRatioSegmentStart);
        }
    }

    public float get() { return mCurValue; }

    public float get(float curRatio) {
        curRatio = convertRatio(curRatio);
        curRatio = mStart + (mEnd - mStart) * curRatio;
        return curRatio;
    }

    private float convertRatio(float curRatio) {
        if (curRatio <= mRatioSegmentStart) {
            curRatio = 0f;
        } else if (curRatio >= mRatioSegmentEnd) {
            curRatio = 1f;
        } else {
            curRatio = (curRatio - mRatioSegmentStart) * mRatioSegmentScale;
        }
        return curRatio;
    }

    public void setCurRatio(float ratio) {
        mCurValue = get(ratio);
    }
}
