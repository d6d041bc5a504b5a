package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext

// Hands the canvas' context, cast to the type the action expects, to the action.
internal class CanvasContextAdapter<C : ICanvasContext>(private val action: (C) -> Any?) :
    (ICanvas) -> Any? {
    /**
     * The cast is unchecked, so a mismatched context type fails only when the action uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: ICanvas): Any? {
        // Every canvas answers its one context whatever type is asked (Canvas2DView, OffScreenCanvas(V8)).
        return action(it.getContext("2d", null) as C)
    }
}
