/*
 * Hosts a text editor view inside a native embedded-widget surface, painting the editor onto that
 * surface and passing touches to it. On construction it switches the editor layout to embedded
 * mode. If the "data" parameter is not blank, it queues a task on the UI thread. That task builds
 * the editor through the subclass's createWidget, attaches a canvas callback, announces readiness
 * to the page bridge with the editor's inputId, and triggers a first draw. Drawing depends on
 * surfaceCreatedTime: until onSurfaceCreated records it, the callback hands back a null canvas,
 * and afterwards each draw is held back until 500 ms after surface creation.
 */
package com.syvonix.lib.applet.page.embedded.widget

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.embed.SurfaceWidgetClient
import com.syvonix.lib.applet.page.embedded.TextEditorBridge
import com.syvonix.lib.applet.page.embedded.TextEditorEditText
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

internal abstract class EmbeddedWidget(
        pageCore: PageCore, params: Map<String, String>,
        nativeWidget: IEmbeddedWidget
) : SurfaceWidgetClient(pageCore, params, nativeWidget) {

    private var widget: TextEditorEditText? = null

    /**
     * -1 marks "surface not created yet"; drawOn checks for exactly this value.
     */
    private var surfaceCreatedTime: Long = -1

    init {
        initData()
    }

    private fun initData() {
        getEditorManager().textEditorsLayout.setEmbedded(true)
        params["data"]?.let {
            if (it.isNotBlank()) {
                // Creation is posted rather than run here, so widget stays null until the task
                // runs, and draws or touches before then do nothing.
                activity.runOnUiThread(WidgetLoadTask(it))
            }
        }
    }

    private fun drawWidget() {
        widget?.drawToCallback()
    }

    abstract fun createWidget(data: String): TextEditorEditText?

    override fun onDraw(canvas: Canvas, surface: Surface?) {
        // nothing.
    }

    override val viewId: String?
        get() = widget?.inputId?.toString()

    fun getEditorManager(): TextEditorBridge {
        return pageCore.textEditorManager
    }

    override fun onSurfaceCreated(holder: Surface?) {
        super.onSurfaceCreated(holder)
        surfaceCreatedTime = System.currentTimeMillis()
        // Both this call and WidgetLoadTask call drawWidget, so content appears whichever of
        // surface creation and widget creation finishes last.
        drawWidget()
    }

    override fun handleTouch(event: MotionEvent): Boolean {
        return false
    }

    fun setWidget(widget: TextEditorEditText?) {
        this.widget = widget
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The event is scaled with scaleEvent before the editor sees it; a null event or a missing
        // widget reports the touch as unhandled.
        return if (event == null) false else widget?.onEmbeddedTouchEvent(scaleEvent(event)) ?: false
    }

    private inner class WidgetLoadTask(private val data: String) : Runnable {

        override fun run() {
            val widget = createWidget(data)
            widget?.setCallback(WidgetCanvasCallback(widget))
            if (widget != null) {
                widget.pageCore.sendToPageBridge(EmbeddedWidgetManager.getWidgetReadyEventName(widget.inputId.toString()),
                        JSONObject().put("viewId", widget.inputId).toString())
            }
            setWidget(widget)
            drawWidget()
        }

        private inner class WidgetCanvasCallback(private val widget: TextEditorEditText) : TextEditorEditText.CanvasDrawCallback {

            override fun drawOn(onLockCanvas: (canvas: Canvas?) -> Unit) {
                if (surfaceCreatedTime == -1L) {
                    // Without a surface, the editor's draw receives null instead of a canvas.
                    onLockCanvas(null)
                    return
                }
                // Draw no earlier than 500 ms after the surface was created
                val delay = 500 - (System.currentTimeMillis() - surfaceCreatedTime)
                val drawTask = {
                    val canvas = lockCanvas()
                    onLockCanvas(canvas)
                    unlockCanvas(canvas)
                }
                if (delay > 0) {
                    // Example: if the surface was created 200 ms ago, delay is 300 and the draw is
                    // posted 300 ms later on the widget's handler; at 600 ms delay is -100 and it
                    // draws immediately.
                    widget.handler.postDelayed({ drawTask() }, delay)
                } else {
                    drawTask()
                }
            }

        }
    }
}
