/*
 * Adds a RectF to the path as its top-left corner plus its width and height.
 */
package com.syvonix.lib.applet.canvas.ops

import android.graphics.RectF

internal object RectFApplier : (CanvasContext, RectF) -> Unit {

    override fun invoke(context2D: CanvasContext, rectF: RectF) {
        context2D.rect(rectF.left, rectF.top, rectF.width(), rectF.height())
    }
}
