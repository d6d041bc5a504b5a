package com.syvonix.lib.applet.page.components.canvas

import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject

/**
 * A canvas that a page draws on (an on-screen canvas view or an off-screen canvas), found by its id.
 */
interface ICanvas {
    val canvasId: String

    /** Size in dp. */
    val widthDp: Float
    val heightDp: Float

    /** What is drawn so far. */
    val bitmap: Bitmap

    fun getContext(): Context

    /** The drawing context of the type ("2d", "webgl") asked for. */
    fun getContext(type: String, options: JSONObject?): ICanvasContext

    /** Draws the pending steps. */
    fun renderer()
}
