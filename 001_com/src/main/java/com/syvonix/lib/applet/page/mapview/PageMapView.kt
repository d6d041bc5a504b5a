/*
 * Hosts native map fragments over a page: each map gets its own FrameLayout child, tagged with its
 * map id, and its fragment is committed into that child through the activity's fragment manager.
 * Requests enter through handleEvent and go either to the custom map handler (JSON checked here,
 * then replayed locally) or to EventHelper, which calls back into eventHandler. The fragmentTags
 * list and the tagged children are the shared state: insertMap fills both, removeMap and
 * onDetachedFromWindow empty them. Every path that acts on a map answers the caller through
 * pageCore.sendCallbackResult with an ok or fail string.
 */
package com.syvonix.lib.applet.page.mapview

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.digest.key.RequestKeyBuilder
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler
import com.syvonix.lib.applet.sdk.event.helper.EventHelper
import com.syvonix.lib.applet.sdk.map.CustomMapEventHandler
import com.syvonix.lib.applet.sdk.map.CustomMapEventHelper
import com.syvonix.lib.applet.widget.NativeViewContainer
import org.json.JSONObject

/**
 * A FrameLayout-style container owned by one page; a hierarchy listener keeps it visible exactly
 * while it has at least one child.
 */
@SuppressLint("ViewConstructor")
internal class PageMapView(
    private val activity: FragmentActivity,
    private val pageCore: PageCore
) : NativeViewContainer(activity) {

    companion object {}

    /**
     * Map ids of inserted fragments, in insertion order. Created on the first insert, so it stays
     * null until then; duplicates are kept as separate entries.
     */
    private var fragmentTags: MutableList<String>? = null
    /**
     * Resolved once on first access, then cached by lazy, so handleEvent and dispatchRemoveMaps
     * always agree on whether the custom handler path is in use; it may be null.
     */
    private val customMapEventHandler by lazy { CustomMapEventHelper.eventHandler }

    init {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(p0: View?, p1: View?) {
                visibility = VISIBLE
            }

            override fun onChildViewRemoved(p0: View?, p1: View?) {
                // Checked after the removal, so removing the last map (count 0) hides the
                // container.
                if (childCount < 1) {
                    visibility = GONE
                }
            }
        })
    }

    /**
     * Removes every tracked fragment synchronously, tells the map side through dispatchRemoveMaps,
     * then clears the list so a later detach finds nothing to do. commitNowAllowingStateLoss lets
     * this run even after the activity has saved its state.
     */
    override fun onDetachedFromWindow() {
        fragmentTags?.let {
            if (it.isNotEmpty()) {
                activity.run {
                    it.forEach { tag ->
                        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
                            supportFragmentManager.beginTransaction().remove(fragment)
                                .commitNowAllowingStateLoss()
                        }
                    }
                }
                dispatchRemoveMaps(it)
                it.clear()
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * Receives results either from EventHelper.dispatchEvent or directly from dispatchToHandler; a
     * String payload is treated as an error message and sent back as a failure.
     */
    private val eventHandler = object : FinEventHandler {
        override fun invoke(event: String, callbackId: String?, data: Any?) {
            if (data is String) {
                pageCore.sendCallbackResult(
                    callbackId,
                    apiFailString(event, data)
                )
                return
            }

            // When the page core has left the window's view tree, nothing is added to the screen.
            // An insert is instead undone on the map side by dispatching a removal for its tag;
            // every event returns here without touching children.
            if (notInDecorView()) {
                when (event) {
                    "insertNativeMap" -> {
                        // Unchecked cast: the payload shape (tag, fragment, (layout params, hide
                        // flag)) is fixed by the callers of invoke.
                        data as Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
                        val (tag) = data
                        dispatchRemoveMaps(listOf(tag))
                    }
                }
                return
            }
            when (event) {
                "insertNativeMap" -> {
                    insertMap(
                        event,
                        callbackId,
                        data as Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
                    )
                }
                "updateNativeMap" -> {
                    updateMap(event, callbackId, data as Pair<String, FrameLayout.LayoutParams?>)
                }
                "removeNativeMap" -> {
                    removeMap(event, callbackId, data as Pair<String, Fragment>)
                }
                "updateNativeMapMarkers" -> {
                    pageCore.sendCallbackResult(callbackId, apiOkString(event))
                }
            }
        }

        // Synchronous side channel. customGetSurface returns the embedded manager's surface for a
        // tag; customSetHide shows or hides the descendant with that tag and returns null. Wrong
        // payload types or an unknown tag also return null.
        override fun customInvoke(event: String, data: Any?): Any? {
            when (event) {
                "customGetSurface" -> {
                    val tag = data as? String ?: return null
                    return pageCore.embeddedManager.getSurface(tag)
                }

                "customSetHide" -> {
                    val (tag, hide) = (data as? Pair<*,*>) ?: return null
                    if (tag is String && hide is Boolean) {
                        val view = findViewWithTag<View>(tag) ?: return null
                        if (hide) {
                            view.visibility = View.GONE
                        } else {
                            view.visibility = View.VISIBLE
                        }
                    }
                }
            }
            return null
        }

        // True when the page core is no longer part of the activity's view tree.
        private fun notInDecorView(): Boolean {
            // Depth-first search starting at the decor view. A node is compared only once it is
            // itself reached as a ViewGroup argument, because only ViewGroup children are recursed
            // into.
            fun containsView(viewGroup: ViewGroup, view: View): Boolean {
                if (viewGroup == view) {
                    return true
                }
                val childCount = viewGroup.childCount
                for (index in 0 until childCount) {
                    val child = viewGroup.getChildAt(index)
                    if (child is ViewGroup) {
                        if (containsView(child, view)) {
                            return true
                        }
                    }
                }
                return false
            }
            return !containsView(activity.window.decorView as ViewGroup, pageCore)
        }

        // Records the tag, builds a tagged container with a fresh id, attaches it, then commits
        // the fragment into it. The container must be attached before the transaction so that the
        // fragment manager can find it by id.
        private fun insertMap(
            event: String,
            callbackId: String?,
            params: Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
        ) {
            val (tag, fragment, pair) = params
            val (layoutParams, hide) = pair
            (fragmentTags ?: mutableListOf<String>().also {
                fragmentTags = it
            }).add(tag)
            val container = FrameLayout(context)
            // Only an explicit true hides the map; null and false leave it visible.
            if (hide == true) {
                container.visibility = GONE
            }
            // Keep generating until the id is above 100.
            var id = View.generateViewId()
            while (id <= 100) {
                id = View.generateViewId()
            }
            container.id = id
            container.tag = tag
            // Adding the child also fires the hierarchy listener, which makes this container
            // visible.
            this@PageMapView.addView(container, layoutParams)
            // replace swaps out any fragment already in this new container and registers the
            // fragment under the map id, which removeNativeMap and onDetachedFromWindow later look
            // up.
            activity.supportFragmentManager.beginTransaction().replace(container.id, fragment, tag)
                .commitNowAllowingStateLoss()
            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        // Drops the first matching tag from the list, hides the first child with that tag at once,
        // and removes the fragment synchronously. The view itself is detached on a later
        // message-loop pass through post. If no child matches, the fragment is still removed.
        private fun removeMap(event: String, callbackId: String?, params: Pair<String, Fragment>) {
            val (tag, fragment) = params
            val fragmentTags = fragmentTags
            fragmentTags?.remove(tag)

            val count = childCount
            for (index in 0 until count) {
                val view = getChildAt(index)
                if (view.tag == tag) {
                    view.visibility = GONE
                    view.post {
                        removeView(view)
                    }
                    break
                }
            }

            activity.supportFragmentManager.beginTransaction().remove(fragment)
                .commitNowAllowingStateLoss()
            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

        private fun updateMap(
            event: String,
            callbackId: String?,
            params: Pair<String, FrameLayout.LayoutParams?>
        ) {
            // A null layout is what parseLayoutParams yields when there is no style, so the map
            // keeps its current geometry but the caller still gets ok.
            val (tag, layoutParams) = params
            if (layoutParams != null) {
                updateLayoutParams(tag, layoutParams)
            }
            pageCore.sendCallbackResult(callbackId, apiOkString(event))
        }

    }

    /**
     * Public entry point. An empty or null params string fails at once; otherwise the custom
     * handler, when present, takes the request and EventHelper is skipped.
     */
    fun handleEvent(event: String, params: String?, callbackId: String?) {
        if (params.isNullOrEmpty()) {
            pageCore.sendCallbackResult(
                callbackId, apiFailString(event, "params is null or empty!")
            )
            return
        }

        customMapEventHandler?.let {
            dispatchToHandler(event, params, callbackId, it)
            return@handleEvent
        }

        EventHelper.dispatchEvent(
            pageCore.host,
            event,
            params,
            callbackId,
            eventHandler,
            RequestKeyBuilder.buildKey(event, params, callbackId)
        )
    }

    /**
     * Validates params as JSON with a non-empty mapId and lets the handler act first. A non-null
     * errMsg becomes a failure reply; otherwise the request is replayed through
     * eventHandler.invoke, so the decor-view check and the view bookkeeping stay in one place. For
     * an event outside the four, result is null and neither when block matches.
     */
    private fun dispatchToHandler(
        event: String,
        params: String,
        callbackId: String?,
        handler: CustomMapEventHandler
    ) {
        val json = try {
            JSONObject(params)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString(event, e.toString())
            )
            return
        }

        // optString returns an empty string when the key is missing, so a missing and an empty
        // mapId fail in the same way.
        val mapId = json.optString("mapId")
        if (mapId.isEmpty()) {
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString(event, "mapId is null or empty!")
            )
            return
        }

        val result = when (event) {
            "insertNativeMap" -> {
                handler.handleInsertMap(params)
            }

            "updateNativeMap" -> {
                handler.handleUpdateMap(params)
            }

            "removeNativeMap" -> {
                // Only the id goes to the handler; the fragment is looked up afterwards from the
                // fragment manager.
                handler.handleRemoveMap(listOf(mapId))
            }

            "updateNativeMapMarkers" -> {
                handler.handleUpdateMapMarkers(params)
            }

            else -> null
        }
        result?.errMsg?.let {
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString(event, it)
            )
            return
        }

        when (event) {
            "insertNativeMap" -> {
                result as CustomMapEventHandler.InsertResult
                val data =
                    Triple(mapId, result.mapFragment, Pair(createLayoutParams(json), null))
                eventHandler.invoke(event, callbackId, data)
            }

            "updateNativeMap" -> {
                val data = Pair(mapId, parseLayoutParams(json))
                eventHandler.invoke(event, callbackId, data)
            }

            "removeNativeMap" -> {
                // The fragment was committed under mapId as its tag in insertMap. If it is absent
                // the caller gets a failure, even though the handler has already processed the
                // removal.
                val fragment = activity.supportFragmentManager.findFragmentByTag(mapId)
                if (fragment == null) {
                    pageCore.sendCallbackResult(
                        callbackId,
                        apiFailString(event, "map fragment not found, mapId:$mapId")
                    )
                    return
                }
                val data = Pair(mapId, fragment)
                eventHandler.invoke(event, callbackId, data)
            }

            "updateNativeMapMarkers" -> {
                // A null payload skips the String-error branch and, while the page is attached,
                // produces a plain ok reply.
                eventHandler.invoke(event, callbackId, null)
            }
        }
    }

    /**
     * Returns null when "style" is absent, so an update without style leaves the geometry alone.
     * Inside style each missing field defaults to 0.0, e.g. {"style":{"width":300}} gives width
     * 300 converted by dipFloatToPx, with height, left and top all converted from 0.
     */
    private fun parseLayoutParams(json: JSONObject): FrameLayout.LayoutParams? {
        try {
            val styleJsonObject = json.optJSONObject("style")
            if (styleJsonObject != null) {
                val width = styleJsonObject.optDouble("width", 0.0).toFloat()
                val height = styleJsonObject.optDouble("height", 0.0).toFloat()
                val left = styleJsonObject.optDouble("left", 0.0).toFloat()
                val top = styleJsonObject.optDouble("top", 0.0).toFloat()

                val flLayoutParams = FrameLayout.LayoutParams(
                    DimensionUtils.dipFloatToPx(context, width),
                    DimensionUtils.dipFloatToPx(
                        context,
                        height
                    )
                )
                flLayoutParams.leftMargin = DimensionUtils.dipFloatToPx(context, left)
                flLayoutParams.topMargin = DimensionUtils.dipFloatToPx(context, top)
                return flLayoutParams
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Unlike parseLayoutParams this never returns null: a missing style or a parse error leaves
     * all four values at 0 before conversion.
     */
    private fun createLayoutParams(json: JSONObject): FrameLayout.LayoutParams {
        var width: Float = 0f
        var height: Float = 0f
        var left: Float = 0f
        var top: Float = 0f

        try {
            val styleJsonObject = json.optJSONObject("style")
            if (styleJsonObject != null) {
                width = styleJsonObject.optDouble("width", 0.0).toFloat()
                height = styleJsonObject.optDouble("height", 0.0).toFloat()
                left = styleJsonObject.optDouble("left", 0.0).toFloat()
                top = styleJsonObject.optDouble("top", 0.0).toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val flLayoutParams = FrameLayout.LayoutParams(
            DimensionUtils.dipFloatToPx(context, width),
            DimensionUtils.dipFloatToPx(context, height)
        )

        flLayoutParams.leftMargin = DimensionUtils.dipFloatToPx(context, left)
        flLayoutParams.topMargin = DimensionUtils.dipFloatToPx(context, top)
        return flLayoutParams
    }

    /**
     * Edits the first child whose tag matches, in place, and requests layout only if width,
     * height, leftMargin or topMargin actually changed. For example, only topMargin going from 40
     * to 60 triggers one requestLayout; identical values trigger none. The cast holds because
     * insertMap adds children with FrameLayout.LayoutParams.
     */
    private fun updateLayoutParams(tag: String, params: FrameLayout.LayoutParams) {
        val count = childCount
        for (index in 0 until count) {
            val view = getChildAt(index)
            if (view.tag == tag) {
                var decideRequestLayout = false
                val flLayoutParams = view.layoutParams as FrameLayout.LayoutParams
                if (flLayoutParams.width != params.width) {
                    flLayoutParams.width = params.width
                    decideRequestLayout = true
                }
                if (flLayoutParams.height != params.height) {
                    flLayoutParams.height = params.height
                    decideRequestLayout = true
                }
                if (flLayoutParams.leftMargin != params.leftMargin) {
                    flLayoutParams.leftMargin = params.leftMargin
                    decideRequestLayout = true
                }
                if (flLayoutParams.topMargin != params.topMargin) {
                    flLayoutParams.topMargin = params.topMargin
                    decideRequestLayout = true
                }
                if (decideRequestLayout) {
                    view.requestLayout()
                }
                break
            }
        }
    }

    /**
     * Uses the same routing as handleEvent. Without a custom handler, the host receives a
     * "customRemoveMap" custom event carrying the id list, with no callback id. Otherwise the
     * handler removes the maps directly.
     */
    private fun dispatchRemoveMaps(data: List<String>) {
        val eventHandler = customMapEventHandler
        if (eventHandler == null) {
            EventHelper.dispatchCustomEvent(
                pageCore.host,
                "customRemoveMap",
                data,
                null,
                RequestKeyBuilder.buildKeyFromObject(
                    "customRemoveMap",
                    data
                )
            )
        } else {
            eventHandler.handleRemoveMap(data)
        }
    }

}
