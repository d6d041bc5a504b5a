/*
 * Lifecycle contract for a named draw step: create, prepare, draw and recycle.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas

interface DrawStep {
    var name: String
    fun onCreate()
    fun onDraw(canvas: Canvas)
    fun onPrepare()
    fun onRecycle()
}
