/*
 * Composite step that passes each lifecycle call to its child steps in list order. The group's own
 * name starts empty.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas

class DrawStepGroup(private val steps: List<DrawStep>) : DrawStep {

    override var name = ""

    override fun onCreate() {
        steps.forEach { it.onCreate() }
    }

    /**
     * Children draw in list order, so later steps paint over earlier ones.
     */
    override fun onDraw(canvas: Canvas) {
        steps.forEach { it.onDraw(canvas) }
    }

    override fun onPrepare() {
        steps.forEach { it.onPrepare() }
    }

    override fun onRecycle() {
        steps.forEach { it.onRecycle() }
    }
}
