package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.g.e.a.a_2

internal class Canvas2DContextThePathClosure5<T>(
    private val onDraw: (Canvas, MyPaint, a_2, T) -> Unit
) : (Canvas, MyPaint, Pair<a_2, T>) -> Unit {
    /**
     * Same unpacking as the other path closure: first is the path, second the parameters recorded
     * when the command was added.
     */
    override fun invoke(canvas: Canvas, paint: MyPaint, path: Pair<a_2, T>) {
        onDraw(canvas, paint, path.first, path.second)
    }
}
