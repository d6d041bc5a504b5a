/*
 * Draws a held bitmap through a subclass hook and frees that bitmap on recycle.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint

abstract class BitmapDrawAction(var bitmap: Bitmap?) : OnDrawAction {

    /**
     * A null or recycled bitmap is skipped, so onDrawBitmap only ever gets a bitmap that has not
     * been recycled.
     */
    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        bitmap?.let {
            if (!it.isRecycled) {
                onDrawBitmap(canvas, it)
            }
        }
    }

    override fun onRecycle() {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                bitmap = null
            }
        }
    }

    abstract fun onDrawBitmap(canvas: Canvas, bitmap: Bitmap)
}
