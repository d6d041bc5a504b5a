/*
 * Unpacks a Pair of path and parameters into separate path and params arguments, then forwards
 * them with the canvas and paint to the wrapped draw callback.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.canvas.path.RoundedPath as Path

internal class Canvas2DContextThePathClosure5<T>(
    private val onDraw: (Canvas, MyPaint, Path, T) -> Unit
) : (Canvas, MyPaint, Pair<Path, T>) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Pair<Path, T>) {
        onDraw(canvas, paint, path.first, path.second)
    }
}
