/*
 * Recycles every draw step in a list after emptying it, so the list is already clear while each
 * onRecycle call runs.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

internal object Canvas2DContextReleaseClosure : (MutableList<DrawStep>) -> Unit {
    override fun invoke(steps: MutableList<DrawStep>) {
        val copy = ArrayList(steps)
        steps.clear()
        copy.forEach { it.onRecycle() }
    }
}
