/*
 * Clamps a FrameLayout's width into a fixed min–max range while measuring, and leaves the height
 * spec unchanged.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class LimitWidthLayout extends FrameLayout
{
    private ViewSize mViewSize;

    public LimitWidthLayout(Context context, ViewSize viewSize)
    {
        super(context);
        mViewSize = viewSize;
    }

    /**
     * With a bounded width, the size is clamped by ViewSize and forced to EXACTLY. An unbounded
     * width spec is passed through as is.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        switch (widthMode)
        {
            case View.MeasureSpec.UNSPECIFIED:
                width = widthMeasureSpec;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                width = MeasureSpec.makeMeasureSpec(mViewSize.getFixWidth(widthSize), MeasureSpec.EXACTLY);
                break;
            default:
                width = widthMeasureSpec;
                break;
        }
        super.onMeasure(width, heightMeasureSpec);
    }

    public static class ViewSize
    {
        private final int mMaxWidth;
        private final int mMinWidth;

        public ViewSize(int maxWidth, int minWidth)
        {
            mMaxWidth = maxWidth;
            mMinWidth = minWidth;
        }

        /**
         * Example with max 600 and min 300: 200 becomes 300, 450 stays 450, 800 becomes 600.
         */
        public int getFixWidth(int w)
        {
            if (w <= mMinWidth)
            {
                return mMinWidth;
            }
            return Math.min(w, mMaxWidth);
        }
    }
}
