// Stand-in for com.facebook.yoga.YogaNode, one box of the Yoga layout engine (Yoga is not served;
// its native layout is not rebuilt): called members only. It keeps the style it is given;
// org.brivirel.component.view.flexbox.PercentFlexboxLayout sizes its views by the percents.
package com.facebook.yoga;

public class YogaNode {
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private float widthPercent = Float.NaN;
    private float heightPercent = Float.NaN;

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setWidthPercent(float percent) {
        widthPercent = percent;
    }

    /** NaN while no percent is set. */
    public float getWidthPercent() {
        return widthPercent;
    }

    public void setHeightPercent(float percent) {
        heightPercent = percent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }
}
