/*
 * Returns a step that closes the current subpath when drawn; method and data are ignored, and the
 * step is left unnamed.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x6(private val owner: Canvas2DContext) :
    (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return owner.thePath { _, _, path -> path.close() }
    }
}
