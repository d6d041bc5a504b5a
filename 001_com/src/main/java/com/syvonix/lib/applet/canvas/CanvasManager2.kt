/*
 * Maps canvas ids to CanvasHost objects for an Activity, with the instance obtained through an
 * ActivityScope keyed by that Activity. createCanvasView builds a CanvasView sized in pixels and
 * registers it. A host added under an existing id replaces the earlier entry.
 */
package com.syvonix.lib.applet.canvas

import android.app.Activity
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.render.offscreen.CanvasView
import com.syvonix.lib.applet.utils.ActivityScope
import com.syvonix.lib.applet.utils.CanvasSize

internal class CanvasManager2 private constructor(private val activity: Activity) {
    val isEnabled = true
    private val canvas2dMap by lazy { hashMapOf<String, CanvasHost>() }

    fun getCanvas(canvasId: String): CanvasHost? {
        return canvas2dMap[canvasId]
    }

    fun createCanvasView(canvasId: String, wPx: Int, hPx: Int): CanvasView {
        return CanvasView(activity, canvasId, CanvasSize(wPx, hPx)).also {
            addCanvas(it)
        }
    }

    fun addCanvas(canvas: CanvasHost) {
        canvas2dMap[canvas.canvasId] = canvas
    }

    fun removeCanvas(canvas: CanvasHost) {
        // Removes whatever is stored under this id, even if a different host has since replaced
        // this one.
        canvas2dMap.remove(canvas.canvasId)
    }

    companion object {
        private val scopeProvider = lazy { ActivityScope<CanvasManager2>() }
        private val scope get() = scopeProvider.value
        fun getInstance(activity: Activity): CanvasManager2 {
            return scope.get(activity) { CanvasManager2(it) }
        }
    }
}
