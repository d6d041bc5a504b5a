/*
 * Turns a lambda into an OnDrawActionFactory. Create runs the lambda, then sets the returned
 * step's name to the method, replacing any name the lambda gave it.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory
import org.json.JSONArray

class Canvas2DContextFactoryClosure(private val block: (String, JSONArray) -> DrawStep) :
    OnDrawActionFactory {

    override fun create(method: String, data: JSONArray) = block.invoke(method, data).apply {
        name = method
    }

}
