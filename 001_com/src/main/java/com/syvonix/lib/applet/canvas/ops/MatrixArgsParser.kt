package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

/**
 * Builds a six-value matrix, defaulting to identity where entries are missing.
 */
internal object MatrixArgsParser : (JSONArray) -> ParseResult<FloatArray> {

    override fun invoke(data: JSONArray): ParseResult<FloatArray> {
        val matrix = floatArrayOf(
            data.optDouble(0, 1.0).toFloat(),
            data.optDouble(1, 0.0).toFloat(),
            data.optDouble(2, 0.0).toFloat(),
            data.optDouble(3, 1.0).toFloat(),
            data.optDouble(4, 0.0).toFloat(),
            data.optDouble(5, 0.0).toFloat()
        )
        // A zero scale factor falls back to 1.
        if (matrix[0] == 0f) {
            matrix[0] = 1f
        }
        if (matrix[3] == 0f) {
            matrix[3] = 1f
        }
        return ParseResult.success(matrix)
    }
}
