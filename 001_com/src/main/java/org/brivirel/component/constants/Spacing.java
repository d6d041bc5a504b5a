package org.brivirel.component.constants;

import java.util.Arrays;

/** A value for each edge (border widths, paddings): LEFT, TOP, RIGHT, BOTTOM, or ALL at once. */
public class Spacing {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    /** The callers' index for every edge at once (4 to 7 are unused here). */
    public static final int ALL = 8;

    private final float[] mValues = new float[9];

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
