// Stand-in for com.facebook.yoga.YogaFlexDirection, the Yoga layout engine's flex direction (Yoga
// is not served): called members only.
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN,
    COLUMN_REVERSE,
    ROW,
    ROW_REVERSE
}
