/*
 * Adds a clear extension that wipes every canvas pixel to fully transparent.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff

fun Canvas.clear() {
    drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
}
