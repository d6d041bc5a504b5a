package org.brivirel.component.constants;

import java.util.Arrays;

/** A value for each edge (border widths, paddings): LEFT, TOP, RIGHT, BOTTOM, or ALL at once. */
public class Spacing {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int ALL = 4;

    private final float[] mValues = new float[5];

    public void set(int spacingType, float value) {
        if (spacingType == ALL) {
            Arrays.fill(mValues, value);
        } else {
            mValues[spacingType] = value;
        }
    }

    public float get(int spacingType) {
        return mValues[spacingType];
    }
}
