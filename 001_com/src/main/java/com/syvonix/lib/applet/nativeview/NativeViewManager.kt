/*
 * Manages native views laid over a page inside a FrameLayout, keyed by nativeViewId.
 * showNativeView parses JSON params, builds a container placed and sized from the style values,
 * picks a built-in view by type or instantiates a host-registered class by reflection, and records
 * container and view in two maps. Update, hide and invoke calls look up both maps by id and act on
 * the container's first child, which is the view returned by onCreateView. Results go back through
 * pageCore.sendCallbackResult as JSON with an errMsg such as "showNativeView:ok", or through an
 * ICallback adapter. Unparseable params return silently with no callback sent.
 */
package com.syvonix.lib.applet.nativeview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.nativeview.media.CameraNativeView
import com.syvonix.lib.applet.nativeview.media.LivePlayerNativeView
import com.syvonix.lib.applet.nativeview.media.LivePusherNativeView
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.HideNativeViewParams
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.widget.NativeViewContainer
import com.google.gson.JsonObject
import org.json.JSONObject

class NativeViewManager(
    private val context: Context,
    private val pageCore: PageCore,
    private val nativeLayout: FrameLayout
) {
    private val host: Host = pageCore.host

    /**
     * A container is stored even when no view could be created, so an id can be present here but
     * absent from viewsById.
     */
    private val containersById: MutableMap<String, NativeViewContainer> = LinkedHashMap()
    private val viewsById: MutableMap<String, INativeView> = LinkedHashMap()

    fun invokeNativeViewTask(params: String?, callbackId: String?) {
        FLog.d("NativeView", "invokeNativeViewTask $params, $callbackId")
        val task: InvokeNativeViewTaskParams = try {
            gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            return
        }

        // If the id or child view is missing, the call returns without sending any callback
        // result.
        val container = containersById[task.nativeViewId] ?: return
        val nativeView = viewsById[task.nativeViewId] ?: return
        val child = container.getChildAt(0) ?: return

        nativeView.onInvokeNativeViewTask(context, task, child, object : INativeView.ICallback {
            override fun onFail(data: Map<String, Any>) {
                // Copies the view's data and sets errMsg, overwriting any errMsg key the view
                // supplied.
                pageCore.sendCallbackResult(callbackId, gSon.toJson(data.toMutableMap().apply {
                    put("errMsg", "invokeNativeViewTask:fail")
                }))
            }

            override fun onSuccess(data: Map<String, Any>) {
                pageCore.sendCallbackResult(callbackId, gSon.toJson(data.toMutableMap().apply {
                    put("errMsg", "invokeNativeViewTask:ok")
                }))
            }
        })
    }

    /**
     * Class.forName and newInstance on a custom type can throw these, and they propagate to the
     * caller.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun showNativeView(params: String?, callbackId: String?) {
        FLog.d("NativeView", "showNativeView $params, $callbackId")
        val task: ShowNativeViewParams = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }
        val container = NativeViewContainer(context)
        // style, width and height are required; the !! operators throw if any is absent. Values go
        // through DimensionUtils.dipFloatToPx.
        container.layoutParams = FrameLayout.LayoutParams(
            DimensionUtils.dipFloatToPx(context, task.style!!.width!!),
            DimensionUtils.dipFloatToPx(context, task.style!!.height!!)
        ).apply {
            // Missing top or left default to 0, placing the container at the layout's top-left
            // corner.
            topMargin = DimensionUtils.dipFloatToPx(context, task.style!!.top ?: 0f)
            leftMargin = DimensionUtils.dipFloatToPx(context, task.style!!.left ?: 0f)
        }
        container.tag = task.nativeViewId

        // The layout is made visible on every show; hideNativeView never hides it again.
        nativeLayout.visibility = View.VISIBLE

        var nativeView: INativeView? = when (task.type) {
            "live-pusher" -> LivePusherNativeView(host)
            "live-player" -> LivePlayerNativeView(host)
            "camera" -> CameraNativeView(host)
            else -> null
        }
        // Host-registered custom types are consulted only when the type matches none of the three
        // built-ins.
        if (nativeView == null) {
            // 自定义原生组件：优先使用带 Host 参数的构造函数，失败时使用无参构造函数
            val customNativeViewMap = host.getCustomNativeViews()
            val className = customNativeViewMap?.get(task.type)
            // With no registered class, nativeView stays null, yet an empty container is still
            // added and success is reported.
            if (StringUtils2.hasText(className)) {
                val nativeViewClazz = Class.forName(className)
                // Any exception from the Host constructor is swallowed; the fallback no-arg
                // newInstance throws if that constructor is also unavailable.
                try {
                    val constructor = nativeViewClazz.getConstructor(Host::class.java)
                    nativeView = constructor.newInstance(pageCore.host) as INativeView
                } catch (e: Exception) {

                }
                nativeView = nativeView ?: (nativeViewClazz.newInstance() as INativeView)
            }
        }
        nativeView?.let { view ->
            viewsById[task.nativeViewId] = view
            // -1 is MATCH_PARENT for both dimensions, so the view fills the container and becomes
            // child 0, the child later calls rely on.
            container.addView(view.onCreateView(context, task, object : INativeView.EventChannel {

                // Each event is wrapped with this view's nativeViewId so the page can route it.
                override fun send(eventName: String, detail: Map<String, Any?>) {
                    pageCore.sendToPageBridge(
                        "custom_event_onNativeViewTask",
                        gSon.toJson(NativeViewEvent(eventName, task.nativeViewId, detail))
                    )
                }
            }), -1, -1)
        }

        nativeLayout.addView(container)
        // Reusing an id replaces both map entries, so later calls reach only the newest container.
        containersById[task.nativeViewId] = container
        pageCore.sendCallbackResult(
            callbackId, JsonObject().apply {
                addProperty("nativeViewId", task.nativeViewId)
                addProperty("errMsg", "showNativeView:ok")
            }.toString()
        )
    }

    fun updateNativeView(params: String?, callbackId: String?) {
        FLog.d("NativeView", "updateNativeView $params, $callbackId")
        val task: ShowNativeViewParams = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }
        val container = containersById[task.nativeViewId] ?: return
        // Only non-null style fields change; a style with only top set moves the container and
        // keeps its size and left margin.
        task.style?.let {
            (container.layoutParams as FrameLayout.LayoutParams).let { params ->
                it.width?.let { w ->
                    params.width = DimensionUtils.dipFloatToPx(context, w)
                }
                it.height?.let { h ->
                    params.height = DimensionUtils.dipFloatToPx(context, h)
                }
                it.top?.let { t ->
                    params.topMargin = DimensionUtils.dipFloatToPx(context, t)
                }
                it.left?.let { l ->
                    params.leftMargin = DimensionUtils.dipFloatToPx(context, l)
                }
            }
            // The existing layoutParams were changed in place, so a layout request is needed for
            // the change to take effect.
            container.requestLayout()
        }
        val nativeView = viewsById[task.nativeViewId]
        nativeView?.let {
            container.getChildAt(0)?.let { child ->
                nativeView.onUpdateView(context, task, child)
            }
        }
        // Success is sent even when no view exists for the id, as long as the container does.
        pageCore.sendCallbackResult(
            callbackId, JsonObject().apply {
                addProperty("nativeViewId", task.nativeViewId)
                addProperty("errMsg", "updateNativeView:ok")
            }.toString()
        )
    }

    fun hideNativeView(params: String?, callbackId: String?) {
        FLog.d("NativeView", "hideNativeView $params, $callbackId")
        val task: HideNativeViewParams = try {
            gSon.fromJson(params, HideNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }
        val container = containersById[task.nativeViewId] ?: return
        val nativeView = viewsById[task.nativeViewId]
        // The view is told to tear down before its container leaves the layout.
        nativeView?.let {
            container.getChildAt(0)?.let { child ->
                nativeView.onDestroyView(context, task.nativeViewId, child)
            }
            viewsById.remove(task.nativeViewId)
        }
        containersById.remove(task.nativeViewId)
        nativeLayout.removeView(container)
        pageCore.sendCallbackResult(
            callbackId, JsonObject().apply {
                addProperty("nativeViewId", task.nativeViewId)
                addProperty("errMsg", "hideNativeView:ok")
            }.toString()
        )
    }

    fun invokeNativeViewTaskWithCallback(params: String, callback: ICallback) {
        FLog.d("NativeView", "invokeNativeViewTask $params")
        val task: InvokeNativeViewTaskParams = try {
            gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            return
        }

        val container = containersById[task.nativeViewId] ?: return
        val nativeView = viewsById[task.nativeViewId] ?: return
        val child = container.getChildAt(0) ?: return

        // Same lookup as invokeNativeViewTask, but results reach the ICallback unchanged, with no
        // errMsg added.
        nativeView.onInvokeNativeViewTask(context, task, child, InvokeCallbackAdapter(callback))
    }

    /**
     * Converts the view's result maps to JSONObject for the ICallback interface.
     */
    class InvokeCallbackAdapter(private val callback: ICallback) : INativeView.ICallback {
        override fun onFail(data: Map<String, Any>) {
            callback.onFail(JSONObject(data))
        }

        override fun onSuccess(data: Map<String, Any>) {
            callback.onSuccess(JSONObject(data))
        }

    }

}
