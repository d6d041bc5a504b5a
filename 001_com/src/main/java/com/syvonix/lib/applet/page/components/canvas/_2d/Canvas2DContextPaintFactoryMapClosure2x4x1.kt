/*
 * Extracts a pixel font size from a CSS-like font string, returning -1 when no size is found.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x4x1(
    private val data: JSONArray
) : () -> Float {
    override fun invoke(): Float {
        // For "bold  14px Arial", the double space leaves an empty token that is filtered out, and
        // 14px yields 14f. "1.5em" yields -1f.
        val font = data.optString(0, "")
        // 字号; [bolder|lighter]* [normal|italic|oblique]? font-variant? font-weight? font-size font-family
        return font.trim().split(" ")
          .filter {
              it.length > 0
          }
          .lastOrNull() {
              "\\d+px".toRegex().matches(it)
          }
          ?.replace("px", "", ignoreCase = true)
          ?.toFloat()
          ?: -1f
    }
}
