package org.brivirel.component.view.drawable;

import android.graphics.drawable.GradientDrawable;

import org.brivirel.component.constants.Spacing;

/**
 * A view's CSS background: its color, corner radius and border. The border is drawn with the
 * first color given and the width set for every edge (Spacing.ALL).
 */
public class CSSBackgroundDrawable extends GradientDrawable {
    private int mBorderColor;
    private float mBorderWidth;

    public void setBorderColor(int[] colors) {
        mBorderColor = colors == null || colors.length == 0 ? 0 : colors[0];
        setStroke(Math.round(mBorderWidth), mBorderColor);
    }

    public void setBorderWidth(Spacing widths) {
        mBorderWidth = widths.get(Spacing.ALL);
        setStroke(Math.round(mBorderWidth), mBorderColor);
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }
}
