/*
 * Connects an embedded live-pusher widget to the native pusher view that renders into that
 * widget's surface. Construction parses params["data"], forces same-layer mode and sends the
 * result to the page bridge as showLivePusher. In the same UI-thread block it then fetches the
 * matching view from the page's pusher container. Because the surface callbacks and this lookup
 * can finish in either order, each one calls updateSurface, which acts only once both the renderer
 * and the surface are known.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

import android.graphics.Rect
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.interfaces.IRendererView
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * @Description : LivePusher 嵌入
 */
internal class LivePusherClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widgetInterface: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widgetInterface) {

    /**
     * Lazy, so the container is first read inside the posted UI-thread block.
     */
    private val livePusherContainer by lazy { pageCore.livePusherContainer }
    /**
     * Null when data is absent, blank or malformed, and viewId follows it.
     */
    private var viewParams: ShowNativeViewParams? = null
    /**
     * Non-null only if the container's view for this id implements IRendererView.
     */
    private var rendererView: IRendererView? = null
    /**
     * Kept after onSurfaceDestroyed, so it is the surface that gets passed to destroySurface.
     */
    private var surface: Surface? = null

    companion object PusherClientCompanion {
        private const val TAG = "LivePusherEmbeddedClient"
    }

    init {
        initLivePusher()
    }


    private fun initLivePusher() {
        FLog.d(TAG, "initLivePusher   params=$params ")
        val data = params["data"]
        if (!data.isNullOrBlank()) {
            try {
                viewParams = gSon.fromJson(data, ShowNativeViewParams::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here skips the showLivePusher bridge call.
                return
            }

            // The flag must be set before toJson so that the page bridge sees it.
            viewParams?.isSameLayer = true
            val activity = pageCore.activity
            activity.runOnUiThread {
                //同层渲染
                pageCore.sendToPageBridge(
                    "showLivePusher",
                    gSon.toJson(viewParams),
                    null
                )
                viewParams?.let {
                    val childView = livePusherContainer.livePusherViews[it.nativeViewId]
                    // Logs the failure and leaves rendererView null, which turns every later
                    // updateSurface call into a no-op.
                    if (childView == null || childView !is IRendererView) {
                        FLog.e(TAG, "live-pusher  view no implement IRendererView .")
                        return@let
                    }

                    rendererView = childView
                    // Attaches a surface that was created before this lookup ran.
                    updateSurface(false)
                }

            }
        }

    }

    override val viewId: String?
        get() = viewParams?.nativeViewId

    override fun onRectChanged(rect: Rect?) {
        super.onRectChanged(rect)
        FLog.d(TAG, "onRectChanged  rectWidth=${rect?.width()} ;rectHeight=${rect?.height()}")
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        if (surface == null) return

        this.surface = surface
        pageCore.activity.runOnUiThread {
            updateSurface(false)
        }
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        // A null surface skips the destroy step.
        if (surface == null) return
        pageCore.activity.runOnUiThread {
            updateSurface(true)
        }
    }

    private fun updateSurface(isDestroy: Boolean) {
        // Example: if the surface was created before the view lookup, this call returns early, and
        // the call from initLivePusher attaches it later.
        val renderer = rendererView ?: return
        val surface = this.surface ?: return
        if (isDestroy) {
            renderer.destroySurface(surface)
        } else {
            renderer.setSurface(surface)
        }
    }
}
