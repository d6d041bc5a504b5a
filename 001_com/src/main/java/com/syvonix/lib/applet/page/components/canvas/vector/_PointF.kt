/*
 * Adds a Euclidean distance to PointF, computed in double and narrowed to float.
 */
package com.syvonix.lib.applet.page.components.canvas.vector

import android.graphics.PointF
import kotlin.math.pow
import kotlin.math.sqrt

fun PointF.lengthTo(p: PointF): Float {
    return sqrt((x - p.x).toDouble().pow(2) + (y - p.y).toDouble().pow(2)).toFloat()
}
