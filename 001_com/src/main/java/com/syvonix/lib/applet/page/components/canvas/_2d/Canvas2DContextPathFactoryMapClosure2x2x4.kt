/*
 * Draw action that ignores canvas and paint and closes the path's current contour.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import android.graphics.Path

internal object Canvas2DContextPathFactoryMapClosure2x2x4 : (Canvas, MyPaint, Path) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Path) {
        path.close()
    }
}
