/*
 * Base client for an embedded widget from the imported SDK, with default lifecycle hooks that only
 * log. Subclasses supply viewId. On destroy, a widget that has a viewId tells the page through the
 * page bridge. Touch events are not consumed by default.
 */
package com.syvonix.lib.applet.embed

import android.graphics.Rect
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import org.json.JSONObject

abstract class AbsEmbeddedWidgetClient(
    val pageCore: PageCore, val params: Map<String, String>, widget: IEmbeddedWidget
) : IEmbeddedWidgetClient {

    abstract val viewId: String?

    override fun onActive() {
        FLog.d("AbsEmbeddedWC","onActive")
    }

    override fun onDeactive() {
        FLog.d("AbsEmbeddedWC","onDeactive")
    }

    override fun onDestroy() {
        FLog.d("AbsEmbeddedWC","onDestroy")
        // A null viewId skips the message. Otherwise the id is appended to the event name, so
        // viewId "v1" sends onTongcengWidgetDestroy_v1 with body {"viewId":"v1"}, queued through
        // pageCore.post rather than sent inline.
        viewId?.let { viewId ->
            pageCore.post {
                pageCore.sendToPageBridge(
                    "onTongcengWidgetDestroy_${viewId}",
                    JSONObject()
                        .put("viewId", viewId)
                        .toString()
                )
            }
        }

    }

    override fun onRequestRedraw() {
        FLog.d("AbsEmbeddedWC","onRequestRedraw")
    }

    override fun onRectChanged(rect: Rect?) {
    }

    override fun onSurfaceCreated(surface: Surface?) {
        FLog.d("AbsEmbeddedWC","onSurfaceCreated surface: $surface")
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        FLog.d("AbsEmbeddedWC","onSurfaceDestroyed surface: $surface")
    }

    /**
     * Returning false leaves the event unconsumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        FLog.d("AbsEmbeddedWC","onVisibilityChanged isVisible: $isVisible")
    }

    companion object
}
