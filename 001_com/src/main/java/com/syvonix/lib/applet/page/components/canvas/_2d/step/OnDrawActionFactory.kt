package com.syvonix.lib.applet.page.components.canvas._2d.step

import org.json.JSONArray

/**
 * Makes the draw step of one canvas command (its method name and data).
 */
interface OnDrawActionFactory {
    fun create(method: String, data: JSONArray): DrawStep?
}
