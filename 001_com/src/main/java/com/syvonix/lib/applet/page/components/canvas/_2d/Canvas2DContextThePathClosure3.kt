package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.g.e.a.a_2

internal class Canvas2DContextThePathClosure3<T>(
    private val onDraw: (Canvas, MyPaint, a_2, T) -> Unit
) : (Canvas, MyPaint, Pair<a_2, T>) -> Unit {
    /**
     * Unpacks the stored pair so the callback receives the path and its recorded parameters as
     * separate arguments.
     */
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Pair<a_2, T>) {
        onDraw(canvas, paint, path.first, path.second)
    }
}
