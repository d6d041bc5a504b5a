/*
 * Reads two points and a radius from a JSON array by position, as x1, y1, x2, y2, radius. Absent
 * or non-numeric entries default to zero, and the parse never fails.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.CurveArgs
import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

internal object CurveArgsParser : (JSONArray) -> ParseResult<CurveArgs> {

    override fun invoke(data: JSONArray): ParseResult<CurveArgs> {
        val x1 = data.optDouble(0, 0.0).toFloat()
        val y1 = data.optDouble(1, 0.0).toFloat()
        val x2 = data.optDouble(2, 0.0).toFloat()
        val y2 = data.optDouble(3, 0.0).toFloat()
        val radius = data.optDouble(4, 0.0).toFloat()
        return ParseResult.success(CurveArgs(x1, y1, x2, y2, radius))
    }
}
