/*
 * Applies either a solid color or a gradient shader to an Android Paint, depending on the
 * implementation.
 */
package com.syvonix.lib.applet.canvas.paint

import android.graphics.Paint
import com.syvonix.lib.applet.canvas.gradient.Gradient

internal interface PaintStyle {

    fun applyTo(paint: Paint)

    class ColorStyle(private var color: Int) : PaintStyle {

        override fun applyTo(paint: Paint) {
            // A set shader overrides the paint color, so it must be cleared first.
            paint.shader = null
            paint.color = color
        }

    }

    class GradientStyle(private var gradient: Gradient) : PaintStyle {

        override fun applyTo(paint: Paint) {
            paint.shader = gradient.createShader()
        }

    }

}
