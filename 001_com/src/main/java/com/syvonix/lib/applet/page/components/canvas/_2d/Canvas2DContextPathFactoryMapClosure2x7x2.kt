/*
 * Draw action for a move step: starts a new subpath at the point given by params, ignoring canvas
 * and paint.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import android.graphics.Path

internal object Canvas2DContextPathFactoryMapClosure2x7x2 : (Canvas, MyPaint, Path, Canvas2DContext.To) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Path, params: Canvas2DContext.To) {
        path.moveTo(params.x, params.y)
    }
}
