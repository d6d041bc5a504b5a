/*
 * Wraps one receiver lambda as an OnDrawAction that acts only in onPrepare, applying the block to
 * the given paint, while create, draw and recycle stay empty.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

class Canvas2DContextOnPrepareOnlyClosure(
    private val prepareBlock: MyPaint.() -> Unit
) : OnDrawAction {

    override fun onCreate(paint: MyPaint) {
    }

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
    }

    override fun onRecycle() {
    }

    override fun onPrepare(paint: MyPaint) {
        prepareBlock(paint)
    }
}
