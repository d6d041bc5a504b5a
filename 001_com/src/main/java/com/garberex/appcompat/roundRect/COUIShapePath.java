package com.garberex.appcompat.roundRect;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Path helpers of the design library.
 */
public class COUIShapePath {

    /**
     * Refills path (a new one when null) with the rectangle, rounding by radius only the corners whose flag is
     * set (top-left, top-right, bottom-left, bottom-right), and returns it.
     */
    public static Path getRoundRectPath(Path path, RectF rect, float radius, boolean topLeft, boolean topRight,
                                        boolean bottomLeft, boolean bottomRight) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}
