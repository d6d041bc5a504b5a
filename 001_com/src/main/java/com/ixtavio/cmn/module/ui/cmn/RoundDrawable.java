package com.ixtavio.cmn.module.ui.cmn;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle background filled with one colour (RoundFrameLayout's background).
 */
public class RoundDrawable extends GradientDrawable {

    public RoundDrawable() {
        setShape(RECTANGLE);
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    public void setFillColor(int color) {
        setColor(color);
    }

    public void setFillColor(ColorStateList color) {
        setColor(color);
    }

    public ColorStateList getFillColor() {
        return getColor();
    }
}
