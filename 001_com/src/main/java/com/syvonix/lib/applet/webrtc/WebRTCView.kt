/*
 * Hosts native WebRTC video surfaces inside a page and answers the page's WebRTC insert, update
 * and remove calls. sendEvent rejects calls with null or empty params at once. Otherwise it hands
 * the event to EventHelper with a request key and WebRTCEventHandler, which later receives the
 * result. The handler dispatches on the event name, changes children for video events, and reports
 * ok or fail through pageCore.sendCallbackResult. The container shows itself when a child is added
 * and can hide again when children are removed.
 */
package com.syvonix.lib.applet.webrtc

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.digest.key.RequestKeyBuilder
import com.syvonix.lib.applet.model.WebRTCVideo
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.toPx
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler
import com.syvonix.lib.applet.sdk.event.helper.EventHelper
import com.syvonix.lib.applet.widget.NativeViewContainer

@SuppressLint("ViewConstructor")
internal class WebRTCView(activity: FragmentActivity, private val pageCore: PageCore) :
    NativeViewContainer(activity) {

    /**
     * One handler instance is shared by all events sent from this view; being inner, it adds and
     * removes this container's children.
     */
    private val eventHandler = WebRTCEventHandler()

    init {
        // Keeps visibility in step with content, so an empty container takes no space (GONE) until
        // a surface is added.
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                visibility = View.VISIBLE
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                if (childCount < 1) {
                    visibility = View.GONE
                }
            }
        })
    }

    fun sendEvent(event: String, params: String?, callbackId: String?) {
        // Missing parameters fail at once without reaching EventHelper, so no handler call
        // follows.
        if (params.isNullOrEmpty()) {
            pageCore.sendCallbackResult(callbackId, apiFailString(event))
        } else {
            val key = RequestKeyBuilder.buildKey(event, params, callbackId)
            EventHelper.sendEvent(pageCore.host, event, params, callbackId, eventHandler, key)
        }
    }

    /**
     * Receives results from EventHelper for events sent by sendEvent and replies to the page with
     * the same callbackId.
     */
    private inner class WebRTCEventHandler : FinEventHandler {

        /**
         * Unknown event names are ignored and get no callback at all.
         */
        override fun invoke(event: String, callbackId: String?, result: Any?) {
            when (event) {
                "insertWebRTCVideo" -> insertVideo(event, callbackId, result)
                "updateWebRTCVideo" -> updateVideo(event, callbackId, result)
                "removeWebRTCVideo" -> removeVideo(event, callbackId, result)
                "insertWebRTCAudio" -> insertAudio(event, callbackId, result)
                "updateWebRTCAudio" -> updateAudio(event, callbackId, result)
                "removeWebRTCAudio" -> removeAudio(event, callbackId, result)
                else -> {

                }
            }
        }

        /**
         * A null result reports failure; any other result must be a WebRTCVideo, because the cast
         * below throws for any other type.
         */
        private fun insertVideo(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }
            val model = result as WebRTCVideo

            var layoutParams: FrameLayout.LayoutParams? = null
            val position = model.params.position
            // Position values go through dipFloatToPx for size and for the left and top margins;
            // without a position the surface fills the container.
            if (position != null) {
                val context = context
                val width = DimensionUtils.dipFloatToPx(context, position.width.toFloat())
                val height = DimensionUtils.dipFloatToPx(context, position.height.toFloat())
                layoutParams = FrameLayout.LayoutParams(width, height)
                layoutParams.leftMargin = DimensionUtils.dipFloatToPx(context, position.left.toFloat())
                layoutParams.topMargin = DimensionUtils.dipFloatToPx(context, position.top.toFloat())
            }
            if (layoutParams == null) {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            val surfaceView = model.surfaceView
            // addView triggers the hierarchy listener, which makes the container visible.
            addView(surfaceView, layoutParams)

            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        /**
         * Only the geometry is changed here; the surface must already carry
         * FrameLayout.LayoutParams, which holds once insertVideo has added it to this container.
         */
        private fun updateVideo(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }
            val model = result as WebRTCVideo

            // Without a position the surface keeps its current size and margins.
            val position = model.params.position
            if (position != null) {
                val surfaceView = model.surfaceView
                val params = surfaceView.layoutParams
                val layoutParams = params as FrameLayout.LayoutParams
                var isUpdate = false
                val w = layoutParams.width
                val h = layoutParams.height
                val l = layoutParams.leftMargin
                val t = layoutParams.topMargin
                val context = context
                val width = position.width.toPx(context)
                val height = position.height.toPx(context)
                val left = position.left.toPx(context)
                val top = position.top.toPx(context)

                // Each value is compared with the current one so that requestLayout runs only on a
                // real change; if only the left margin differs, only leftMargin is written and one
                // layout pass is requested.
                if (width != w) {
                    isUpdate = true
                    layoutParams.width = width
                }
                if (height != h) {
                    isUpdate = true
                    layoutParams.height = height
                }
                if (left != l) {
                    isUpdate = true
                    layoutParams.leftMargin = left
                }
                if (top != t) {
                    isUpdate = true
                    layoutParams.topMargin = top
                }
                if (isUpdate) {
                    surfaceView.requestLayout()
                }
            }

            // Success is reported even when no position was given and nothing changed.
            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        /**
         * Any non-null result counts as success; the surface of a WebRTCVideo result is taken out of
         * the container.
         */
        private fun removeVideo(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }
            (result as? WebRTCVideo)?.let { removeView(it.surfaceView) }

            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        /**
         * The audio events touch no views; they only turn the presence of a result into an ok or
         * fail callback.
         */
        private fun insertAudio(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }

            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        private fun updateAudio(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }

            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        private fun removeAudio(event: String, callbackId: String?, result: Any?) {
            if (result == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString(event))
                return
            }

            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

    }

}
