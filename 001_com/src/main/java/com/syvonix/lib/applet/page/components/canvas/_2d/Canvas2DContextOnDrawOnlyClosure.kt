/*
 * A draw action that does nothing in onCreate, onPrepare and onRecycle, and passes the canvas and
 * paint to the wrapped lambda in onDraw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

/**
 * 只执行 [onDraw] 的 action
 */
class Canvas2DContextOnDrawOnlyClosure(
    private val onDraw: (canvas: Canvas, paint: MyPaint) -> Unit
) : OnDrawAction {
    override fun onCreate(paint: MyPaint) {
    }

    override fun onPrepare(paint: MyPaint) {
    }

    override fun onDraw(
        canvas: Canvas,
        paint: MyPaint
    ) {
        onDraw.invoke(canvas, paint)
    }

    override fun onRecycle() {
    }
}
