/*
 * Lifecycle contract for a drawing action that receives the shared MyPaint on create, prepare and
 * draw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint

interface OnDrawAction {
    fun onCreate(paint: MyPaint)
    fun onDraw(canvas: Canvas, paint: MyPaint)
    fun onPrepare(paint: MyPaint)
    fun onRecycle()
}
