/*
 * Creates and tracks canvas objects for one FinAppHomeActivity, keyed by canvas id. Regular
 * applets get Canvas2DView instances in canvasMap, while game applets are served from
 * gameCanvasMap, which starts with the game's main canvas and then adds off-screen canvases.
 * getCanvas picks the map by checking whether the applet is a game. A lifecycle observer empties
 * both maps when the activity is destroyed.
 */
package com.syvonix.lib.applet.page.components.canvas

import android.view.View
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DView
import com.syvonix.lib.applet.page.components.canvas.offscreen.OffScreenCanvasV8
import com.syvonix.lib.applet.utils.ActivityScope

/**
 * One instance per activity, held in an ActivityScope; its maps are emptied when the activity is
 * destroyed.
 */
internal class CanvasManager private constructor(
    private val activity: FinAppHomeActivity
) {

    companion object {

        private const val TAG = "CanvasManager"

        /**
         * obtain returns the cached manager for an activity, building it only on the first request
         * for that activity.
         */
        private val canvasManagerCache = ActivityScope<CanvasManager>()

        fun obtain(activity: FinAppHomeActivity): CanvasManager =
            canvasManagerCache.get(activity) {
                CanvasManager(activity)
            }
    }

    private val canvasMap = HashMap<String, View>()

    /**
     * Values are either the main canvas View or OffScreenCanvasV8 objects, hence the Any type.
     */
    private val gameCanvasMap = HashMap<String, Any>()

    // The first game canvas is the main view; later ones are off-screen canvases.
    private fun getGameCanvas(canvasId: String): Any {
        // Whatever id arrives first becomes the main view. For ids "a", "b", "a", "a" gets the
        // main canvas, "b" a new OffScreenCanvasV8, and the second "a" the cached main view.
        return if (gameCanvasMap.isEmpty()) {
            (GameManager2.get(activity).getMainCanvas() as View).apply {
                tag = canvasId
                gameCanvasMap[canvasId] = this
            }
        } else {
            if (gameCanvasMap.containsKey(canvasId)) {
                gameCanvasMap[canvasId]!!
            } else {
                OffScreenCanvasV8(canvasId, activity).also {
                    gameCanvasMap[canvasId] = it
                }
            }
        }
    }

    fun createCanvas(canvasId: String, type: String?): View {
        FLog.d(TAG, "createCanvas canvasId=$canvasId type=$type")
        if ("webgl".equals(type, true)) {
            TODO("createCanvas for webgl is not supported yet")
        } else {
            val canvas = Canvas2DView(activity)
            canvas.tag = canvasId
            // Reusing an id replaces the earlier entry without releasing its context.
            canvasMap[canvasId] = canvas
            return canvas
        }
    }

    fun destroyCanvas(canvasId: String) {
        val canvas = canvasMap.remove(canvasId)
        // Only Canvas2DView entries have a canvasContext to release; unknown ids do nothing.
        if (canvas != null && canvas is Canvas2DView) {
            canvas.canvasContext.release()
        }
    }

    init {
        activity.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                canvasMap.clear()
                gameCanvasMap.clear()
            }
        })
    }

    fun getCanvas(canvasId: String): Any {
        // Game applets never consult canvasMap, so canvases made by createCanvas are not returned
        // for them.
        return if (activity.getAppletContext().getFinAppInfo().isGame) {
            getGameCanvas(canvasId)
        } else {
            FLog.d(TAG, "getCanvas canvasId=$canvasId")
            // Throws NullPointerException for an unknown id and ClassCastException if the view
            // does not implement ICanvas.
            canvasMap[canvasId]!! as ICanvas
        }
    }
}
