/*
 * Builds a step that outlines text: the builder's first lambda parses text, x, y and an optional
 * max width into a Text, and onDraw draws it with the stroke paint.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextCanvasFactoryMapClosure2x4(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction.builder<Canvas2DContext.Text> {
            // Unlike the numeric arguments, which optDouble turns into NaN when missing, a missing
            // text makes getString throw.
            val text = data.getString(0)
            val x = data.optDouble(1).toFloat()
            val y = data.optDouble(2).toFloat()
            val maxWidth = data.optDouble(3).orDefault(-1f).toFloat()
            Canvas2DContext.Text(text, x, y, maxWidth)
        }.onDraw { canvas, paint, t ->
            canvas.drawText(
                t.text,
                t.x,
                paint.getTextBaselineYOf(t.y),
                paint.toStrokePaint()
            )
        }.createStep(canvas2DContext)
    }
}
