/*
 * Builds the table that turns a named path command into a draw-step factory, each wrapped by
 * context.factory. Inline entries such as moveTo, lineTo and rect go through context.thePath with
 * two callbacks: the first reads arguments from data into a params object, and the second later
 * applies those params to the path.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

// Maps each path command name to the factory that builds its draw step.
internal class Canvas2DContextPathFactoryMapClosure2(internal val context: Canvas2DContext) : () -> Map<String, OnDrawActionFactory> {
    /**
     * Creates a fresh map on each call.
     */
    override fun invoke(): Map<String, OnDrawActionFactory> = mapOf(
        "strokePath" to context.factory(Canvas2DContextPathFactoryMapClosure2x1(this)),
        "fillPath" to context.factory(Canvas2DContextPathFactoryMapClosure2x2(context)),
        "clip" to context.factory(Canvas2DContextPathFactoryMapClosure2x3(context)),
        "state" to context.factory(Canvas2DContextPathFactoryMapClosure2x4(context)),
        "beginPath" to context.factory(Canvas2DContextPathFactoryMapClosure2x5(context)),
        "closePath" to context.factory(Canvas2DContextPathFactoryMapClosure2x6(context)),
        "moveTo" to context.factory(action@{ method, data ->
            context.thePath(
                Canvas2DContextPathFactoryMapClosure2x7x1(data),
                Canvas2DContextPathFactoryMapClosure2x7x2
            )
        }),
        "lineTo" to context.factory(action@{ method, data ->
            context.thePath(onAdd@{
                // A missing coordinate falls back to 0.0, so data of [5] yields To(5.0, 0.0).
                val x = data.optDouble(0, 0.0).toFloat()
                val y = data.optDouble(1, 0.0).toFloat()
                // This object is what the second callback receives as params.
                return@onAdd Canvas2DContext.To(x, y)
            }, { canvas, paint, path, params ->
                path.lineTo(params.x, params.y)
            })
        }),
        "rect" to context.factory(action@{ method, data ->
            context.thePath(onAdd@{
                // No fallback is given here, so absent values take optDouble's own default rather
                // than 0.0.
                val x = data.optDouble(0).toFloat()
                val y = data.optDouble(1).toFloat()
                val width = data.optDouble(2).toFloat()
                val height = data.optDouble(3).toFloat()
                // Arguments are ordered x, y, width, height, and the draw callback reads them back
                // from params.rect.
                return@onAdd Canvas2DContext.Rect(x, y, width, height)
            }, { canvas, paint, path, params ->
                path.addRectCycled(params.rect.left, params.rect.top, params.rect.width(), params.rect.height())
            })
        }),
        "arc" to context.factory(Canvas2DContextPathFactoryMapClosure2x10(this)),
        "arcTo" to context.factory(Canvas2DContextPathFactoryMapClosure2x11(this)),
        "bezierCurveTo" to context.factory(Canvas2DContextPathFactoryMapClosure2x12(this)),
        "quadraticCurveTo" to context.factory(Canvas2DContextPathFactoryMapClosure2x13(this))
    )
}
