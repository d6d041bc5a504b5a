package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.g.e.a.a_2

/**
 * Draw action that clears the given path so later commands start from an empty one.
 */
internal object Canvas2DContextPathFactoryMapClosure2x1x1 : (Canvas, MyPaint, a_2) -> Unit {

    override fun invoke(
        canvas: Canvas, paint: MyPaint, path: a_2
    ) {
        // Reset drops all contours and the fill type.
        path.reset()
    }
}
