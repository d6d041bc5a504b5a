/*
 * Binds a mutable param to an OnDrawAction and sends each final lifecycle callback to an open
 * overload that also receives that param.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint

open class SampleDrawAction<T>(var param: T) : OnDrawAction {

    open fun onCreate(paint: MyPaint, param: T) {}
    open fun onDraw(canvas: Canvas, paint: MyPaint, param: T) {}
    open fun onPrepare(paint: MyPaint, param: T) {}
    open fun onRecycle(param: T) {}

    /**
     * The param is read at call time, so reassigning it changes what later callbacks receive.
     */
    final override fun onCreate(paint: MyPaint) {
        onCreate(paint, param)
    }

    final override fun onDraw(canvas: Canvas, paint: MyPaint) {
        onDraw(canvas, paint, param)
    }

    final override fun onPrepare(paint: MyPaint) {
        onPrepare(paint, param)
    }

    final override fun onRecycle() {
        onRecycle(param)
    }
}
