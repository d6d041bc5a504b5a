/*
 * Wraps a lambda as a draw action that runs it with the paint in onCreate; every other callback
 * comes from OnDrawActionAdapter.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionAdapter

/**
 * 只执行 [onCreate] 的 action
 */
class Canvas2DContextOnCreateOnlyClosure(
    private val onCreate: (paint: MyPaint) -> Unit
) : OnDrawActionAdapter() {

    override fun onCreate(paint: MyPaint) {
        onCreate.invoke(paint)
    }

}
