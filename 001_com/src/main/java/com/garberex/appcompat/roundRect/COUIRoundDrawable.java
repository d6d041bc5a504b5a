package com.garberex.appcompat.roundRect;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle background of the design library, filled with one colour.
 */
public class COUIRoundDrawable extends GradientDrawable {

    public COUIRoundDrawable() {
        setShape(RECTANGLE);
    }

    public void setFillColor(int color) {
        setColor(color);
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }
}
