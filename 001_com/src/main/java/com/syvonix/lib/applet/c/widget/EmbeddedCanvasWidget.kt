/*
 * Connects an embedded widget surface to a 2D canvas context so page drawing ends up on that
 * surface. The canvas id and logical size are read once from the JSON in the "data" parameter.
 * Physical size is derived from the logical size and refreshed when the widget rect changes. When
 * the surface is created, the widget registers with the activity's canvas manager and sends a
 * ready event to the page. Drawing must happen between onSurfaceCreated and onSurfaceDestroyed:
 * androidCanvas locks the surface and flush posts it.
 */
package com.syvonix.lib.applet.c.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas.context.WebCanvasContext2D
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.cast
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.utils.MutableSize
import com.syvonix.lib.applet.utils.MutableSizeF
import com.syvonix.lib.applet.utils.Size
import com.syvonix.lib.applet.utils.SizeF
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import org.json.JSONObject

internal class EmbeddedCanvasWidget(
    private val pageCore: PageCore,
    private val params: Map<String, String>,
    widget: IEmbeddedWidget
) :
    IEmbeddedWidgetClient,
    CanvasHost {

    override val androidContext: Context
        get() = pageCore.context

    /**
     * The surface is locked once per frame, and later reads return the same canvas until flush
     * clears it. With no surface, the getter throws instead of returning a canvas.
     */
    override val androidCanvas: Canvas
        get() = surface?.run {
            if (null == canvas) {
                canvas = lockCanvas(null)
                canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // Scaling by density lets callers draw in logical units; at density 2, a 100-unit
                // line covers 200 pixels.
                canvas?.scale(densityX, densityY)
            }
            canvas!!
        }
            ?: throw IllegalArgumentException("call androidCanvas before onSurfaceCreated or after onSurfaceDestroyed")

    override val densityX: Float
        get() = super.densityX

    override val densityY: Float
        get() = super.densityY

    private val paramsJson by lazy {
        JSONObject(params["data"] ?: "")
    }

    /**
     * Width and height come from the "position" object and default to 0. The value is mutable so
     * updateSize and translate can change it in place.
     */
    override val logicSize: SizeF by lazy {
        val json = paramsJson.optJSONObject("position") ?: JSONObject()
        MutableSizeF(
            json.optDouble("width", 0.0).toFloat(),
            json.optDouble("height", 0.0).toFloat()
        )
    }

    /**
     * Computed once from logicSize through toPx; after that only updateSize changes it.
     */
    override val physicalSize: Size by lazy {
        MutableSize(
            DimensionUtils2.toPx(logicSize.width, androidContext),
            DimensionUtils2.toPx(logicSize.height, androidContext)
        )
    }

    override val canvasId: String by lazy {
        paramsJson.optString("canvasId")
    }

    override val canvasContext: WebCanvasContext2D by lazy {
        WebCanvasContext2D(this)
    }

    private val finCanvasManager by lazy {
        CanvasManager2.getInstance(androidContext.cast<Activity>())
    }

    /**
     * Stays true until translate runs; once false, updateSize no longer overwrites logicSize.
     */
    var sizeSet = true
        private set

    private var surface: Surface? = null

    private var canvas: Canvas? = null

    override fun onActive() {

    }

    override fun onDeactive() {

    }

    override fun onDestroy() {

    }

    override fun isReady(): Boolean {
        // Ready only while a surface is attached and still valid.
        return surface?.isValid ?: false
    }

    /**
     * A null rect is ignored. The new pixel size is compared with physicalSize truncated to Int,
     * and only a change resizes and notifies the context.
     */
    override fun onRectChanged(rect: Rect?) {
        rect?.let {
            val physicalWidth = DimensionUtils2.toPx(it.width(), androidContext)
            val physicalHeight = DimensionUtils2.toPx(it.height(), androidContext)
            if (physicalWidth != physicalSize.width.toInt() || physicalHeight != physicalSize.height
                    .toInt()
            ) {
                updateSize(physicalWidth, physicalHeight)
                canvasContext.onSizeChanged()
            }
        }
    }

    /**
     * Posts the locked canvas and clears it, so the next androidCanvas read locks a fresh one.
     */
    override fun flush() {
        canvas?.let {
            surface?.unlockCanvasAndPost(it)
            canvas = null
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        this.surface = surface
        // The ready event is posted to the main thread under a name built from canvasId.
        finCanvasManager.addCanvas(this@EmbeddedCanvasWidget)

        MainThreadHandler.getHandler().post {
            pageCore.sendToPageBridge(
                EmbeddedWidgetManager.getWidgetReadyEventName(canvasId),
                JSONObject().put("errMsg", "insertCanvas:ok").toString()
            )
        }
    }

    /**
     * The canvas is dropped without being posted.
     */
    override fun onSurfaceDestroyed(surface: Surface?) {
        finCanvasManager.removeCanvas(this@EmbeddedCanvasWidget)
        this.surface = null
        canvas = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    override fun onRequestRedraw() {
    }

    fun updateSize(physicalWidth: Int, physicalHeight: Int) {
        val px = densityX
        // While sizeSet is true at density 2, a 400x300 pixel size gives a 200x150 logical size.
        val py = densityY
        (physicalSize as MutableSize).set(physicalWidth, physicalHeight)
        // The logic size follows the physical size until it has been set explicitly
        if (sizeSet) {
            (logicSize as MutableSizeF).set(physicalWidth / px, physicalHeight / py)
        }
    }

    override fun translate(x: Float, y: Float) {
        (logicSize as MutableSizeF).set(x, y)
        // Overwrites the logical size with x and y, then stops updateSize from replacing it.
        sizeSet = false
    }

    /**
     * Always 0 for this widget.
     */
    override val screenType: Int
        get() = 0

    companion object {
    }

}
