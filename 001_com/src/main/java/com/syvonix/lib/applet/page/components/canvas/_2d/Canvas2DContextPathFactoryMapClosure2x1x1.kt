/*
 * Draw-step action that ignores the canvas and paint and empties the given path with reset().
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Path

internal object Canvas2DContextPathFactoryMapClosure2x1x1 : (Canvas, MyPaint, Path) -> Unit {

    override fun invoke(
        canvas: Canvas, paint: MyPaint, path: Path
    ) {
        path.reset()
    }
}
