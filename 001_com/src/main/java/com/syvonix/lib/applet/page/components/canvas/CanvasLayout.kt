/*
 * Hosts native canvas views inside a page container and handles insert, remove and update requests
 * given as JSON strings. Each request is parsed into CanvasParams, and a layout is built from its
 * position with null values becoming zero. Inserts pick one of two backends: OnscreenCanvas2D when
 * the framework reports new-canvas support, otherwise a Canvas2DView from the per-activity
 * CanvasManager. The flag from the most recent insert decides how later removes and updates find
 * their view. initWith must run before any request succeeds, since every success reply goes
 * through pageCore.
 */
package com.syvonix.lib.applet.page.components.canvas

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.canvas.onscreen.OnscreenCanvas2D as NewCanvasView
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.model.CanvasParams
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.ext.requireActivity
import com.syvonix.lib.applet.modules.ext.toPx
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.Position
import com.syvonix.lib.applet.widget.NativeViewContainer
import com.google.gson.Gson

internal class CanvasLayout(context: Context) : NativeViewContainer(context) {

    companion object {
        private const val TAG = "CanvasLayout"
    }

    private val gson = Gson()

    /**
     * Set only by initWith; reaching a success callback before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageCore: PageCore

    /**
     * Resolved on first use from the hosting activity, so only the new-canvas paths of remove and
     * update touch it.
     */
    private val finCanvasManager by lazy {
        CanvasManager2.getInstance(context.requireActivity() as Activity)
    }

    /**
     * Shared by all canvases in this layout and overwritten by each insert, so a later insert with
     * the other setting changes how earlier canvases are looked up.
     */
    private var isNewCanvasSupportedByFramework = false

    /**
     * On null JSON or a parse failure it returns without sending any callback.
     */
    fun insertCanvas(json: String?, callbackId: String?) {
        FLog.d(TAG, "insertCanvas params=$json")
        if (json == null) return
        val data = try {
            gson.fromJson(json, CanvasParams::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            return
        }

        isNewCanvasSupportedByFramework = data.isNewCanvasSupported()

        val position = data.position

        // Both branches use canvasId with !!, so a request without an id throws
        // NullPointerException here.
        val view: View = if (isNewCanvasSupportedByFramework) {
            NewCanvasView(context, data.canvasId!!)
        } else {
            // CanvasManager tags the new view with canvasId, which is what lets removeCanvas and
            // updateCanvas find it with findViewWithTag.
            CanvasManager.obtain(context.requireActivity() as FinAppHomeActivity).createCanvas(data.canvasId!!, data.type)
        }
        // Each missing dimension becomes 0 after toPx, so a position with no width adds a view
        // zero pixels wide.
        val params = FrameLayout.LayoutParams(
            position.width?.toPx(context).orZero(),
            position.height?.toPx(context).orZero()
        )
        params.leftMargin = position.left?.toPx(context).orZero()
        params.topMargin = position.top?.toPx(context).orZero()
        addView(view, params)
        pageCore.sendCallbackResult(callbackId, apiOkString("insertCanvas"))
    }

    fun removeCanvas(json: String?, callbackId: String?) {
        if (json == null) return
        val data = try {
            gson.fromJson(json, CanvasParams::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            return
        }
        val canvasId = data.canvasId
        // A null or empty id ends the call silently with no callback.
        if (canvasId.isNullOrEmpty()) return

        val view: View?
        if (isNewCanvasSupportedByFramework) {
            view = finCanvasManager.getCanvas(canvasId) as? View
        } else {
            view = findViewWithTag(canvasId)
            // On the old path the manager entry is destroyed even when no child view carries that
            // tag.
            CanvasManager.obtain(context.requireActivity() as FinAppHomeActivity).destroyCanvas(canvasId)
        }

        // The success callback is sent only when a view was found, so a missing canvas gets no
        // reply at all.
        if (view != null) {
            removeView(view)
            pageCore.sendCallbackResult(callbackId, apiOkString("removeCanvas"))
        }
    }

    fun updateCanvas(json: String?, callbackId: String?) {
        FLog.d(TAG, "updateCanvas params=$json")
        if (json == null) return
        val data = try {
            gson.fromJson(json, CanvasParams::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            return
        }
        val canvasId = data.canvasId
        if (canvasId.isNullOrEmpty()) return

        val view: View?
        if (isNewCanvasSupportedByFramework) {
            view = finCanvasManager.getCanvas(canvasId) as? View
        } else {
            view = findViewWithTag(canvasId)
        }

        if (view != null) {
            val position = data.position
            // Assumes the view still carries the FrameLayout.LayoutParams it was given at insert;
            // other params would throw ClassCastException.
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = position.width?.toPx(context).orZero()
            params.height = position.height?.toPx(context).orZero()
            params.leftMargin = position.left?.toPx(context).orZero()
            params.topMargin = position.top?.toPx(context).orZero()
            // Changing params in place does not trigger layout by itself, so requestLayout applies
            // the new size and margins.
            view.requestLayout()
            pageCore.sendCallbackResult(callbackId, apiOkString("updateCanvas"))
        }
    }

    fun initWith(pageCore: PageCore) {
        this.pageCore = pageCore
    }
}
