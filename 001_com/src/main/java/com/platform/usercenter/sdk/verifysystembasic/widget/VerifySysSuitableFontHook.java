/*
 * Holds a text size level for a TextView and redraws its text at the size
 * COUIChangeTextUtil.getSuitableFontSize gives for the view's size, the system font scale and that
 * level. The level comes from the textLevel attribute in hookConstruction or later from
 * setTextScale. While the level is above zero, the setTextSize methods convert the size to pixels
 * and set it on the paint only; at zero or below they defer to TextView's own setTextSize.
 */
package com.platform.usercenter.sdk.verifysystembasic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.textutil.COUIChangeTextUtil;
import com.platform.usercenter.sdk.verifysystembasic.R;

public class VerifySysSuitableFontHook {

    /**
     * Level 0 means no adjustment, and it stays 0 until hookConstruction or setTextScale sets it.
     */
    private int mTextScale = 0;

    public void hookConstruction(TextView contextView, Context context, AttributeSet attrs, int defStyleAttr) {
        if (null == attrs) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SuitableFontView,
                defStyleAttr, 0);
        if (null == a) {
            return;
        }
        // A missing attribute reads as 0, which leaves scaling off.
        mTextScale = a.getInteger(R.styleable.SuitableFontView_textLevel, 0);
        if (mTextScale == 1) {
            mTextScale = 1;
        } else if (mTextScale == 2) {
            mTextScale = 2;
        } else if (mTextScale == 3) {
            mTextScale = 3;
        } else if (mTextScale == 4) {
            mTextScale = 4;
        } else if (mTextScale == 5) {
            mTextScale = 5;
        }
        a.recycle();
        // Applies the level to the view's current text size; at level 0 this does nothing.
        scaleAndInvalidate(contextView, contextView.getTextSize());
    }

    public void setTextScale(TextView contextView, int textScale) {
        mTextScale = textScale;
        if (mTextScale > 0) {
            scaleAndInvalidate(contextView, contextView.getTextSize());
        } else {
            // At zero or below no adjustment is computed; the paint takes the view's current text
            // size and is redrawn.
            contextView.getPaint().setTextSize(contextView.getTextSize());
            contextView.invalidate();
        }
    }

    public void setTextSize(TextView contextView, float size) {
        // When a scale is set, size is taken in scaled points, as TextView.setTextSize(float)
        // takes it, and its pixel size is scaled.
        if (mTextScale > 0) {
            scaleAndInvalidate(contextView, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    contextView.getResources().getDisplayMetrics()));
        } else {
            contextView.setTextSize(size);
        }
    }

    public void setTextSize(TextView contextView, int unit, float size) {
        if (mTextScale > 0) {
            // For example, unit COMPLEX_UNIT_DIP with size 16 at a density of 2.0 gives 32 pixels
            // before the level is applied.
            scaleAndInvalidate(contextView, TypedValue.applyDimension(unit, size,
                    contextView.getResources().getDisplayMetrics()));
        } else {
            contextView.setTextSize(unit, size);
        }
    }

    private void scaleAndInvalidate(TextView contextView, float size) {
        if (mTextScale > 0) {
            // The system font scale from the configuration (1.0 by default) is passed along with
            // the level.
            float totalScale = contextView.getContext()
                    .getResources()
                    .getConfiguration()
                    .fontScale;
            float realSize = COUIChangeTextUtil.getSuitableFontSize(size, totalScale, mTextScale);
            contextView.getPaint().setTextSize(realSize);
            contextView.invalidate();
        }
    }

    /**
     * A static form for any view: a null or non-TextView view is left untouched, and scaleSource
     * is the level given to getSuitableFontSize.
     */
    public static void scaleTextSize(View view, int textScale, int scaleSource) {
        if (null != view && view instanceof TextView) {
            TextView textView = (TextView) view;
            float totalScale = view.getResources().getConfiguration().fontScale;
            float realSize = COUIChangeTextUtil.getSuitableFontSize(textView.getTextSize(), totalScale, scaleSource);
            textView.getPaint().setTextSize(realSize);
            textView.invalidate();
        }
    }
}
