/*
 * Callback interface through which a Yoga node's measured width and height are reported.
 */
package com.facebook.yoga;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public interface YogaMeasureCallback {
    @DoNotStrip
    void setMeasured(YogaNode node, float width, float height);
}
