/*
 * Holds a background color and an orientation, and the constructor normalizes the orientation to
 * one of the two constants.
 */
package com.ixtavio.mobad.gamebox.banner.view;

public class RenderInfo {
    /**
     * 横向
     */
    public static final int VIEW_ORIENTATION_HORIZONTAL = 0;
    /**
     * 纵向
     */
    public static final int VIEW_ORIENTATION_VERTICAL = 1;

    /**
     * 背景色
     */
    public final int backgroundColor;
    public final int orientation;

    public RenderInfo(int color, int orientation) {
        backgroundColor = color;
        // Only 1 stays VERTICAL; any other value, such as 2 or -1, becomes HORIZONTAL (0).
        if (orientation != VIEW_ORIENTATION_VERTICAL) {
            //默认值
            this.orientation = VIEW_ORIENTATION_HORIZONTAL;
        } else {
            this.orientation = VIEW_ORIENTATION_VERTICAL;
        }
    }
}
