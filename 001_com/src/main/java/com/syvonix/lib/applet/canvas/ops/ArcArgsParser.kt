/*
 * Reads arc arguments from a JSON array by position: x, y, radius, start angle, end angle, then
 * the direction flag. Missing or non-numeric entries fall back to zero, so parsing always
 * succeeds.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ArcArgs
import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

internal object ArcArgsParser : (JSONArray) -> ParseResult<ArcArgs> {

   override fun invoke(data: JSONArray): ParseResult<ArcArgs> {
        val x = data.optDouble(0, 0.0).toFloat()
        val y = data.optDouble(1, 0.0).toFloat()
        val radius = data.optDouble(2, 0.0).toFloat()
        val startAngle = data.optDouble(3, 0.0).toFloat()
        val endAngle = data.optDouble(4, 0.0).toFloat()
        // An absent flag means clockwise.
        val anticlockwise = data.optBoolean(5, false)
        return ParseResult.success(ArcArgs(x, y, radius, startAngle, endAngle, anticlockwise))
    }
}
