/*
 * Builds the table that maps each 2D canvas method name to a factory that makes its draw step.
 * Most entries hand off to separate closure classes, while save, restore, rotate, scale and
 * translate are written inline. Save and restore share two stacks on the context: savedPaints and
 * the save-count stack in onDrawStates. Each restore relies on finding the values that its
 * matching save pushed at draw time.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

/**
 * Canvas 创建控制方法的 map
 */
internal class Canvas2DContextCanvasFactoryMapClosure2(
    val context: Canvas2DContext
) : () -> MutableMap<String, OnDrawActionFactory> {

    /**
     * Each call returns a new mutable map, so a caller can add or replace entries without changing
     * other copies.
     */
    override fun invoke() = mutableMapOf<String, OnDrawActionFactory>(
        "setSize" to context.factory(Canvas2DContextCanvasFactoryMapClosure2x1(context)),
        "clearRect" to context.factory(Canvas2DContextCanvasFactoryMapClosure2x2(context)),
        "fillText" to context.factory(Canvas2DContextCanvasFactoryMapClosure2x3(context)),
        "strokeText" to context.factory(Canvas2DContextCanvasFactoryMapClosure2x4(context)),
        "save" to context.factory { method, data ->
            Canvas2DContext.CreateExtraAction.builder { MyPaint() }
                .onDraw { canvas, paint, extra ->
                    extra.set(paint)
                    // The paint is copied and pushed so that restore can bring back fill, stroke
                    // and text settings. Canvas.save does not keep these; it only saves the matrix
                    // and clip.
                    context.savedPaints.push(extra)

                    // The count that canvas.save returns is kept so that restore can unwind to
                    // exactly this level, even if nested saves were left open.
                    context.onDrawStates.getSaveCountStack().push(canvas.save())
                }
                .createStep(context)
        },
        "restore" to context.factory { method, data ->
            context.onDrawOnly { canvas, paint ->
                if (context.savedPaints.isEmpty()) {
                    // A restore with no matching save is ignored, and neither stack is popped.
                    return@onDrawOnly
                }
                val savedPaint = context.savedPaints.pop()
                paint.set(savedPaint)

                // This pops in the same order that save pushed, so the paint and the canvas level
                // come from the same save.
                val saveCount = context.onDrawStates.getSaveCountStack().pop()
                canvas.restoreToCount(saveCount)
            }
        },
        "rotate" to context.factory { method, data ->
            context.newStep(object : Canvas2DContext.CreateExtraAction<Float>() {
                // The argument is in radians, but Canvas.rotate takes degrees; for example, 1.5708
                // becomes about 90.
                override fun onCreateExtra() =
                    Math.toDegrees(data.optDouble(0).orDefault(0)).toFloat()

                override fun onDraw(canvas: Canvas, paint: MyPaint, extra: Float) {
                    canvas.rotate(extra)
                }
            })
        },
        "scale" to context.factory { method, data ->
            Canvas2DContext.CreateExtraAction.builder {
                // JSONArray.optDouble returns NaN for a missing index, so a scale call with only
                // one argument gets NaN as its y factor.
                val scaleX = data.optDouble(0).toFloat()
                val scaleY = data.optDouble(1).toFloat()
                Canvas2DContext.Transform(
                    scaleX, scaleY, 0f, 0f, 0f, 0f, Matrix()
                )
            }.onDraw { canvas, paint, transform ->
                canvas.getMatrix(transform.matrix)
                // The canvas's current matrix is read into the Transform's own Matrix. The scale is
                // pre-applied in local space, so earlier offsets are not scaled.
                val matrix = transform.matrix
                matrix.preScale(transform.scaleX, transform.scaleY)
                // Skew and translate are built as zero above, so these calls leave the matrix as
                // preScale made it.
                matrix.postSkew(transform.skewX, transform.skewY)
                matrix.postTranslate(
                    transform.translateX * context.xScale,
                    transform.translateY * context.yScale
                )
                canvas.setMatrix(transform.matrix)
            }.createStep(context)
        },
        "translate" to context.factory { method, data ->
            context.newStep(object : Canvas2DContext.CreateExtraAction<PointF>() {
                override fun onCreateExtra(): PointF {
                    val x = data.optDouble(0).toFloat()
                    val y = data.optDouble(1).toFloat()
                    return PointF(x, y)
                }

                override fun onDraw(canvas: Canvas, paint: MyPaint, extra: PointF) {
                    canvas.translate(extra.x, extra.y)
                }
            })
        },
        "setTransform" to context.factory(
            Canvas2DContextCanvasFactoryMapClosure2x10(
                context
            )
        ),
        "transform" to context.factory(
            Canvas2DContextCanvasFactoryMapClosure2x11(
                context
            )
        ),
        "drawImage" to context.factory(
            Canvas2DContextCanvasFactoryMapClosure2x12(
                context
            )
        ),
        "preloadImage" to context.factory(
            Canvas2DContextCanvasFactoryMapClosure2x13(
                context
            )
        )
    )

}
