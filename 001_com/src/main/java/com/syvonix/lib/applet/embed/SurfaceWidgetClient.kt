/*
 * Draws an embedded widget onto the Surface given by the widget callbacks, which is stored on
 * creation and cleared on destruction. Drawing through drawClient, or through the lockCanvas and
 * unlockCanvas pair, only happens while that surface is valid. Touches are scaled when needed and
 * passed to handleTouch on the main looper.
 */
package com.syvonix.lib.applet.embed

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.modules.ext.getDensity
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.sdk.QbSdk

abstract class SurfaceWidgetClient(
    pageCore: PageCore, params: Map<String, String>, widget: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    abstract fun onDraw(canvas: Canvas, surface: Surface?)

    abstract fun handleTouch(event: MotionEvent): Boolean

    val activity = pageCore.activity

    val density by lazy {
        activity.getDensity()
    }

    val tbsVersion by lazy {
        QbSdk.getTbsVersion(activity)
    }

    // Kept separately so onDestroy can tell whether the handler was ever created
    private val handlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    val handler by handlerLazy

    private var surface: Surface? = null

    /**
     * Returns null when no valid surface is stored or when locking throws; a non-null canvas
     * should go back through unlockCanvas.
     */
    fun lockCanvas(): Canvas? {
        return if (surface == null || !surface!!.isValid) {
            null
        } else {
            try {
                surface?.lockCanvas(null)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending posts, such as queued handleTouch calls, are cleared only if the handler exists,
        // so destroying never creates it.
        if (handlerLazy.isInitialized()) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        this.surface = surface
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        this.surface = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null != event) {
            val scaleEvent = scaleEvent(event)
            // handleTouch runs later on the main thread with the scaled copy; the return value
            // never reflects whether it handled the event.
            handler.post {
                handleTouch(scaleEvent)
            }
        }
        return false
    }

    fun drawClient(surfaceParam: Surface? = null): Boolean {
        val itSurface = if (surfaceParam != null) {
            surfaceParam
        } else {
            surface
        }
        if (itSurface == null || !itSurface.isValid) {
            return false
        }
        val canvas = try {
            itSurface.lockCanvas(null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (null != canvas) {
            onDraw(canvas, itSurface)
        } else {
            return false
        }

        // The surface can become invalid while onDraw runs; in that case the canvas is not posted,
        // yet true is still returned.
        if (itSurface.isValid) {
            try {
                itSurface.unlockCanvasAndPost(canvas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    fun unlockCanvas(canvas: Canvas?) {
        canvas?.let {
            // Posts only to the stored surface, and silently does nothing when the canvas is null
            // or that surface is gone.
            if (surface != null && surface!!.isValid) {
                try {

                    surface!!.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun scaleEvent(event: MotionEvent): MotionEvent {
        // At a tbsVersion of 46600 or above, coordinates pass through unchanged; below it they are
        // divided by density, so x 300 at density 3 becomes 100.
        val x = if (tbsVersion >= 46600) {
            event.x
        } else {
            event.x.div(density)
        }
        val y = if (tbsVersion >= 46600) {
            event.y
        } else {
            event.y.div(density)
        }
        // The copy carries a single pointer with the original timing, action and precision values.
        val scaleEvent = MotionEvent.obtain(
            event.downTime,
            event.eventTime, event.action, x, y,
            event.pressure, event.size,
            event.metaState, event.xPrecision, event.yPrecision, event.deviceId, event.edgeFlags
        )
        return scaleEvent
    }

    internal val embeddedManager: EmbeddedWidgetManager
        get() {
            return pageCore.embeddedManager
        }

}
