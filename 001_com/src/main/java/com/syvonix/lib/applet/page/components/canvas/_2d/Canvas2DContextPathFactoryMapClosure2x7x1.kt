/*
 * Supplies the point for a move step from data entries 0 and 1, reading missing or non-numeric
 * entries as 0.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x7x1(private val data: JSONArray) : () -> Canvas2DContext.To {
    override fun invoke(): Canvas2DContext.To {
        val x = data.optDouble(0, 0.0).toFloat()
        val y = data.optDouble(1, 0.0).toFloat()
        return Canvas2DContext.To(x, y)
    }
}
