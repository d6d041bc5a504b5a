/*
 * Adapts a prepare lambda and a draw lambda into an OnDrawAction: onPrepare runs the prepare block
 * with the paint as its receiver, onDraw forwards canvas and paint, and onCreate and onRecycle do
 * nothing.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

class Canvas2DContextOnPrepareAndDrawClosure(
    private val prepareBlock: MyPaint.() -> Unit,
    private val drawBlock: (Canvas, MyPaint) -> Unit
) : OnDrawAction {
    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        drawBlock(canvas, paint)
    }

    override fun onCreate(paint: MyPaint) {
    }

    override fun onRecycle() {
    }

    override fun onPrepare(paint: MyPaint) {
        prepareBlock(paint)
    }
}
