/*
 * Reads six affine matrix entries from a JSON array by position and always returns success.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

internal object FloatArrayParser : (JSONArray) -> ParseResult<FloatArray> {

    override fun invoke(data: JSONArray): ParseResult<FloatArray> {
        // Missing slots take identity values, so an empty array gives 1, 0, 0, 1, 0, 0, not a zero
        // matrix.
        val matrix = floatArrayOf(
            data.optDouble(0, 1.0).toFloat(),
            data.optDouble(1, 0.0).toFloat(),
            data.optDouble(2, 0.0).toFloat(),
            data.optDouble(3, 1.0).toFloat(),
            data.optDouble(4, 0.0).toFloat(),
            data.optDouble(5, 0.0).toFloat()
        )
        return ParseResult.success(matrix)
    }
}
