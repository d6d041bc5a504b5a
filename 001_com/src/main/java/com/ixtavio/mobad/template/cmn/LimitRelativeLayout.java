/*
 * Forces this RelativeLayout to a fixed width-to-height ratio while keeping the size within bounds
 * set by ViewSize. onMeasure clamps the incoming width and height, derives the other side of each
 * from mRate, and picks the pair that fits. It then rewrites both specs as EXACTLY before the
 * normal RelativeLayout measure. ViewSize holds the width limits, derives matching height limits
 * from the ratio, and clamps a design width that is used when both specs are AT_MOST.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class LimitRelativeLayout extends BaseRelativeLayout {

    private ViewSize mViewSize;

    public LimitRelativeLayout(Context context, ViewSize viewSize) {
        super(context);
        mViewSize = viewSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each clamped side yields a candidate for the other side; rate 2, max width 600, min
        // width 200 and specs of width 500 and height 400 give maxHeight 300, hWidth 600, maxWidth
        // 500 and mHeight 250.
        int maxHeight = mViewSize.getFixHeight(heightSize);
        int hWidth = (int) (maxHeight * mViewSize.mRate);
        int maxWidth = mViewSize.getFixWidth(widthSize);
        int mHeight = (int) (maxWidth / mViewSize.mRate);

        int designWidth = mViewSize.mDesignWidth;
        int designHeight = (int) (designWidth / mViewSize.mRate);

        // With an exact width, the width-led pair is kept unless its height is too tall; in the
        // example 250 <= 300, so the result is 500 by 250.
        if (widthMode == MeasureSpec.EXACTLY) {
            if (mHeight > maxHeight) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(hWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // With an exact height, the height-led pair is kept unless its width exceeds the
            // clamped width.
            if (hWidth > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(hWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            if (designHeight > maxHeight) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(hWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(designWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(designHeight, MeasureSpec.EXACTLY);
            }
        }

        // Any other mode combination, such as one involving UNSPECIFIED, reaches here with the
        // original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class ViewSize {

        private final int mMaxWidth;
        private final int mMinWidth;
        final private int mMaxHeight;
        final private int mMinHeight;

        private final int mDesignWidth;

        /**
         * Width divided by height; a rate of zero or below is replaced by 1.
         */
        public final float mRate;

        public ViewSize(int maxWidth, int minWidth, int designWidth, float rate) {
            LogTool.d("", "maxW:" + maxWidth + ",minW:" + minWidth + ", desW:" + designWidth);
            if (rate <= 0) {
                rate = 1;
            }
            mMaxWidth = maxWidth;
            mMinWidth = minWidth;

            // The height bounds follow the width bounds through the ratio and are truncated to
            // int.
            mMaxHeight = (int) (mMaxWidth / rate);
            mMinHeight = (int) (mMinWidth / rate);

            // Must stay after mMinWidth and mMaxWidth are set, since getFixWidth reads them.
            mDesignWidth = getFixWidth(designWidth);
            mRate = rate;
        }

        /**
         * Clamps into the range mMinHeight to mMaxHeight, testing the minimum first.
         */
        public int getFixHeight(int height) {
            if (height <= mMinHeight) {
                return mMinHeight;
            }
            if (height >= mMaxHeight) {
                return mMaxHeight;
            }
            return height;
        }

        public int getFixWidth(int width) {
            if (width <= mMinWidth) {
                return mMinWidth;
            }
            if (width >= mMaxWidth) {
                return mMaxWidth;
            }
            return width;
        }
    }
}
