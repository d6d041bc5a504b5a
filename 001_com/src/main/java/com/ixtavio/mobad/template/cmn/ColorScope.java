package com.ixtavio.mobad.template.cmn;

import android.graphics.Color;

/**
 * The preset colour ranges of the ad templates: a hue range (degrees) and the colour ("#RRGGBB")
 * that stands for any colour in it. The ranges and colours themselves are not in the tree, so none
 * is preset and PaletteUtils.findColor keeps its default colour.
 */
public enum ColorScope {
    ;

    private final float mMinHue;
    private final float mMaxHue;
    private final String mColor;

    ColorScope(float minHue, float maxHue, String color) {
        mMinHue = minHue;
        mMaxHue = maxHue;
        mColor = color;
    }

    /**
     * Whether the colour's hue lies in this range.
     */
    public boolean findColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0] >= mMinHue && hsv[0] <= mMaxHue;
    }

    public String getColor() {
        return mColor;
    }
}
