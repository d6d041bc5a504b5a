/*
 * Adapts a four-argument draw callback to take the path and its parameters bundled as a Pair,
 * passing first as the path and second as the params.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.canvas.path.RoundedPath as Path

internal class Canvas2DContextThePathClosure3<T>(
    private val onDraw: (Canvas, MyPaint, Path, T) -> Unit
) : (Canvas, MyPaint, Pair<Path, T>) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Pair<Path, T>) {
        onDraw(canvas, paint, path.first, path.second)
    }
}
