/*
 * Reads x, y, width and height from a JSON array by position into RectArgs. Missing or non-numeric
 * entries become zero, and parsing always succeeds.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import com.syvonix.lib.applet.canvas.ops.CanvasOps.RectArgs
import org.json.JSONArray

internal object RectArgsParser : (JSONArray) -> ParseResult<RectArgs> {

   override fun invoke(data: JSONArray): ParseResult<RectArgs> {
        val x = data.optDouble(0, 0.0).toFloat()
        val y = data.optDouble(1, 0.0).toFloat()
        val width = data.optDouble(2, 0.0).toFloat()
        val height = data.optDouble(3, 0.0).toFloat()
        return ParseResult.success(RectArgs(x, y, width, height))
    }
}
