/*
 * Turns a solid color, given as a JSON array of red, green, blue and alpha channels, into one
 * packed ARGB int that is applied unchanged to a MyPaint's fill or stroke.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Color
import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

internal class ColorStyle(canvasContext: Canvas2DContext, type: String, colorJA: JSONArray) : Style(canvasContext, type) {
    /**
     * Index 3 feeds alpha, and indices 0 to 2 feed red, green and blue.
     */
    val color: Int = Color.argb(colorJA.getColorChannel(3), colorJA.getColorChannel(0), colorJA.getColorChannel(1), colorJA.getColorChannel(2))

    override fun setFillStyle(context: Context, paint: MyPaint) {
        paint.setFillStyle(color)
    }

    override fun setStrokeStyle(context: Context, paint: MyPaint) {
        paint.setStrokeStyle(color)
    }

    override fun recycle() {
    }
}
