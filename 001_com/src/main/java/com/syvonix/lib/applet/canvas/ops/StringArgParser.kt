/*
 * Reads the first JSON array element as a string. A missing element still yields success, not an
 * error.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ParseResult
import org.json.JSONArray

internal object StringArgParser : (JSONArray) -> ParseResult<String> {

    override fun invoke(data: JSONArray): ParseResult<String> {
        val value = data.optString(0)
        return ParseResult.success(value)
    }
}
