/*
 * Immutable holder of a width, a height and a CloseType, whose two values are RIGHT and BELOW.
 */
package com.ixtavio.mobad.template.adtemplate;

public class VideoViewAttribute {
    public final int width;
    public final int height;
    public final CloseType closeType;
    public VideoViewAttribute(int width,int height, CloseType closeType) {
       this.width = width;
       this.height = height;
       this.closeType = closeType;
    }

    public static enum CloseType {
        RIGHT,
        BELOW
    }
}
