/*
 * Reads the first element of the captured JSON array as a string through optString, each time it
 * is invoked.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x14x1(
    private val data: JSONArray
) : () -> String {
    override fun invoke(): String {
        return data.optString(0)
    }
}
