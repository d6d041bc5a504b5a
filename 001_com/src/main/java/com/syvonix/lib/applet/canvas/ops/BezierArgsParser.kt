/*
 * Reads six numbers from a JSON array by position as the two control points and the end point of a
 * cubic curve. Each missing or non-numeric entry becomes zero, so the result is always a success.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.BezierArgs
import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

internal object BezierArgsParser : (JSONArray) -> ParseResult<BezierArgs> {

    override fun invoke(data: JSONArray): ParseResult<BezierArgs> {
        val x1 = data.optDouble(0, 0.0).toFloat()
        val y1 = data.optDouble(1, 0.0).toFloat()
        val x2 = data.optDouble(2, 0.0).toFloat()
        val y2 = data.optDouble(3, 0.0).toFloat()
        val x3 = data.optDouble(4, 0.0).toFloat()
        val y3 = data.optDouble(5, 0.0).toFloat()
        return ParseResult.success(BezierArgs(x1, y1, x2, y2, x3, y3))
    }
}
