package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.g.e.a.a_2

/**
 * Draw action for beginPath: it clears the current path.
 */
internal object Canvas2DContextPathFactoryMapClosure2x2x1 : (Canvas, MyPaint, a_2) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: a_2) {
        path.reset()
    }
}
