// Stand-in for com.baidu.swan.menu.MenuCubicBezierInterpolator of Baidu's swan menu library (no
// registry serves it): called members only; the cubic Bezier easing of its two control points.
package com.baidu.swan.menu;

import android.view.animation.PathInterpolator;

public class MenuCubicBezierInterpolator extends PathInterpolator {
    public MenuCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
