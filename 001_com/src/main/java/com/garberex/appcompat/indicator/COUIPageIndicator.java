package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page indicator of the design library: one dot per page, the current page's dot filled dark;
 * a click on a dot is handed to the listener with the dot's position.
 */
public class COUIPageIndicator extends LinearLayout {

    public interface OnIndicatorDotClickListener {
        void onClick(int position);
    }

    private static final int COLOR_CURRENT = Color.DKGRAY;
    private static final int COLOR_OTHER = Color.LTGRAY;

    private int mCurrentPosition;
    private OnIndicatorDotClickListener mOnDotClickListener;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotsCount(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = (int) (3 * density);
            final int position = i;
            dot.setOnClickListener(v -> {
                if (mOnDotClickListener != null) {
                    mOnDotClickListener.onClick(position);
                }
            });
            addView(dot, params);
        }
        if (mCurrentPosition >= count) {
            mCurrentPosition = 0;
        }
        updateDots();
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        updateDots();
    }

    public void setOnDotClickListener(OnIndicatorDotClickListener listener) {
        mOnDotClickListener = listener;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground())
                    .setColor(i == mCurrentPosition ? COLOR_CURRENT : COLOR_OTHER);
        }
    }
}
