/*
 * Builds the table that maps each paint-setting call name, such as "setLineWidth" or "setFont", to
 * an OnDrawActionFactory obtained from context.factory. Some setters are handed to separate
 * closure classes. The others are built inline with CreateExtraAction.builder: the builder lambda
 * turns the call's data into a value, the onDraw lambda writes that value onto the paint, and
 * createStep(context) finishes the step, so each entry is tied to the constructor's
 * Canvas2DContext.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Paint
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

/**
 * Used as a function value: invoking it yields the map. Its only state is the context, and some
 * helper closures receive this object rather than the context.
 */
internal class Canvas2DContextPaintFactoryMapClosure2(
    val context: Canvas2DContext
) : () -> Map<String, OnDrawActionFactory> {

    /**
     * A new map is built on every call. A repeated key in mapOf would let the later entry replace
     * the earlier one, and each of the eighteen names here appears once.
     */
    override fun invoke(): Map<String, OnDrawActionFactory> {
        // The inline font entries share one shape: the builder lambda reads index 0 of data
        // (setFontSize converts optDouble to Float, the others use optString), and the onDraw
        // lambda ignores the canvas and applies the value to the paint.
        return mapOf(
            "setStrokeStyle" to context.factory(Canvas2DContextPaintFactoryMapClosure2x1(this)),
            "setFillStyle" to context.factory(Canvas2DContextPaintFactoryMapClosure2x2(context)),
            "setLineWidth" to context.factory(Canvas2DContextPaintFactoryMapClosure2x3(context)),
            "setFont" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder(Canvas2DContextPaintFactoryMapClosure2x4x1(data))
                    .onDraw(Canvas2DContextPaintFactoryMapClosure2x4x2)
                    .createStep(context)
            },
            "setFontSize" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder { data.optDouble(0).toFloat() }
                    .onDraw { _, paint, fontSize -> paint.setTextSize(fontSize) }
                    .createStep(context)
            },
            "setFontStyle" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder { data.optString(0) }
                    .onDraw { _, paint, t -> paint.setFontStyle(t) }
                    .createStep(context)
            },
            "setFontFamily" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder { data.optString(0) }
                    .onDraw { _, paint, t -> paint.setFontFamily(t) }
                    .createStep(context)
            },
            "setFontWeight" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder { data.optString(0) }
                    .onDraw { _, paint, t -> paint.setFontWeight(t) }
                    .createStep(context)
            },
            "setLineCap" to context.factory { _, data ->
                Canvas2DContext.CreateExtraAction.builder { data.optString(0) }
                    .onDraw { _, paint, t ->
                        // Unknown cap names are ignored
                        if (t in Canvas2DContext.LINE_CAPS) {
                            // For example, "round" becomes "ROUND" and selects Paint.Cap.ROUND.
                            // Enum.valueOf throws IllegalArgumentException for a name matching no
                            // constant, so the lookup runs only after the LINE_CAPS check.
                            paint.setStrokeCap(Paint.Cap.valueOf(t.uppercase()))
                        }
                    }
                    .createStep(context)
            },
            "setLineDash" to context.factory(Canvas2DContextPaintFactoryMapClosure2x10(this)),
            "setLineJoin" to context.factory(Canvas2DContextPaintFactoryMapClosure2x11(this)),
            "setMiterLimit" to context.factory(Canvas2DContextPaintFactoryMapClosure2x12(this)),
            "setShadow" to context.factory(Canvas2DContextPaintFactoryMapClosure2x13(this)),
            "setTextAlign" to context.factory(Canvas2DContextPaintFactoryMapClosure2x14(context)),
            "setTextBaseline" to context.factory(Canvas2DContextPaintFactoryMapClosure2x15(context)),
            "setGlobalAlpha" to context.factory(Canvas2DContextPaintFactoryMapClosure2x16(context)),
            "setGlobalCompositeOperation" to context.factory(Canvas2DContextPaintFactoryMapClosure2x17(context)),
            "setLineDashOffset" to context.factory(Canvas2DContextPaintFactoryMapClosure2x18(context)),
        )
    }

}
