/*
 * Manages native text, image and scroll covers laid over a page, driven by JSON command strings
 * that carry a callback ID. Each command parses its JSON with Gson into a params model and finds
 * the target or parent view by tag. The search runs through the scroll container, the fixed
 * container, the extra parents and the full-screen player window. It then inserts, updates,
 * removes or animates the cover and answers ok or fail through PageCore.sendCallbackResult. Tap,
 * scroll and image-size events from covers go the other way, as JSON strings sent through
 * sendToPageBridge.
 */
package com.syvonix.lib.applet.cover

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.PlayerWindow
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.AnimateParams
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.page.components.coverview.model.RemoveParams
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * scrollCoversLayout and fixedCoversLayout are the default homes for new covers, chosen by the
 * fixed flag in insertCover. When tapEnabled is false every cover gets a null tap callback, so no
 * tap or scroll events reach the page. When onImageLoad is set, it replaces the image-load bridge
 * event.
 */
class CoverViewManager(
    private val host: Host?,
    private val callback: PageCore?,
    private val scrollCoversLayout: CoverContainer,
    private val fixedCoversLayout: CoverContainer,
    otherParents: List<FrameLayout>,
    private val tapEnabled: Boolean = true,
    private val onImageLoad: (() -> Unit)? = null
) : CoverViewApi {

    /**
     * The context comes lazily from the scroll container and is passed to every cover. Each
     * full-screen lookup casts it to Activity, so a non-Activity context means the player window
     * is never found.
     */
    private val context by lazy { scrollCoversLayout.context }
    private val gson by lazy { Gson() }
    /**
     * Copied into a mutable list so addOtherParent can grow it; findCoverView searches it in
     * insertion order.
     */
    private val otherParents = ArrayList<FrameLayout>(otherParents)

    fun addOtherParent(viewGroup: FrameLayout) {
        otherParents.add(viewGroup)
    }

    override fun insertTextView(params: String?, callbackId: String?) {
        // insertCover picks the container, and this lambda only builds the cover for it; the tap
        // callback is attached only when tapEnabled is true.
        insertCover(params, callbackId, "insertTextView") { coverContainer, coverParams ->
            CoverHost(context, coverContainer, coverParams, callback, if (tapEnabled) object : Cover.TapCallback {
                override fun onCoverTap(cover: Cover<*>, event: MotionEvent) {
                    onCoverViewTap(cover, event)
                }
            } else null)
        }
    }

    override fun updateTextView(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateTextView")
    }

    override fun removeTextView(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeTextView")
    }

    override fun insertImageView(params: String?, callbackId: String?) {
        // The size listener is attached whatever tapEnabled is, so image loads are reported even
        // when taps are off.
        insertCover(params, callbackId, "insertImageView") { coverContainer, coverParams ->
            CoverImageView(context, host, coverContainer, coverParams, callback, if (tapEnabled) object : Cover.TapCallback {
                override fun onCoverTap(cover: Cover<*>, event: MotionEvent) {
                    onCoverViewTap(cover, event)
                }
            } else null, object : CoverImageView.SizeListener {
                override fun onSizeChanged(coverImage: CoverImageView, width: Int, height: Int) {
                    onCoverImageLoad(coverImage, width, height)
                }
            })
        }
    }

    override fun updateImageView(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateImageView")
    }

    override fun removeImageView(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeImageView")
    }

    override fun insertScrollView(params: String?, callbackId: String?) {
        // Touches go to onCoverViewScroll and taps to onCoverViewTap; with tapEnabled false the
        // view gets null and neither is reported.
        insertCover(params, callbackId, "insertScrollView") { coverContainer, coverParams ->
            CoverScrollView(context, coverContainer, coverParams,
                if (tapEnabled) object : CoverScrollView.TouchCallback {
                    override fun onCoverTouch(cover: Cover<*>, event: MotionEvent) {
                        onCoverViewScroll(cover, event)
                    }

                    override fun onCoverTap(cover: Cover<*>, event: MotionEvent) {
                        onCoverViewTap(cover, event)
                    }
                } else null)
        }
    }

    override fun updateScrollView(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateScrollView")
    }

    override fun removeScrollView(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeScrollView")
    }

    override fun animateCover(params: String?, callbackId: String?) {
        val json = params
        val callbackId = callbackId
        FLog.d("CoversManager", "animateCoverView : $json, $callbackId")
        // A blank string, malformed JSON or a null Gson result all lead to the same fail callback.
        val animateParams = if (!json.isNullOrBlank()) {
            try {
                gson.fromJson(json, AnimateParams::class.java)
            } catch (t: Exception) {
                t.printStackTrace()
                null
            }
        } else null
        if (animateParams == null) {
            sendFail(callbackId, "animateCoverView")
            return
        }
        val finalStyle = animateParams.finalStyle
        if (finalStyle == null) {
            sendFail(callbackId, "animateCoverView")
            return
        }
        val viewId = animateParams.viewId
        // Looks in the scroll container, then the fixed container, then findCoverView. The player
        // window is reached only through findCoverView, and only while it is full screen.
        val view = scrollCoversLayout.findViewWithTag<View>(viewId)
            ?: fixedCoversLayout.findViewWithTag(viewId)
            ?: findCoverView(viewId)
        if (view == null) {
            sendFail(callbackId, "animateCoverView")
            return
        }
        // A plain view that happens to carry the tag is rejected, so only covers can be animated.
        if (view !is Cover<*>) {
            sendFail(callbackId, "animateCoverView")
            return
        }
        val x: Float
        val y: Float
        // If offsetTop is present, the offsetLeft/offsetTop pair is used and left/top are ignored.
        // For example, offsetTop 10 with no offsetLeft takes x from the missing offsetLeft, not
        // from left. Both values go through dipFloatToPx and become translations, not layout
        // positions.
        if (finalStyle.offsetTop != null) {
            x = DimensionUtils.dipFloatToPx(context, DimensionUtils2.toNumber(finalStyle.offsetLeft).toFloat()).toFloat()
            y = DimensionUtils.dipFloatToPx(context, DimensionUtils2.toNumber(finalStyle.offsetTop).toFloat()).toFloat()
        } else {
            x = DimensionUtils.dipFloatToPx(context, DimensionUtils2.toNumber(finalStyle.left).toFloat()).toFloat()
            y = DimensionUtils.dipFloatToPx(context, DimensionUtils2.toNumber(finalStyle.top).toFloat()).toFloat()
        }

        // A property is added to the animator only when its target differs from the current value,
        // so unchanged properties are left alone. The duration comes straight from the params.
        val animator = view.animate().setDuration(animateParams.duration)
        val r = DimensionUtils2.toNumber(finalStyle.rotate).toFloat()
        if (view.rotation != r) {
            animator.rotation(r)
        }
        // Opacity and both scales fall back to 1 through the toNumber default, while rotation uses
        // toNumber without one.
        val a = DimensionUtils2.toNumber(finalStyle.opacity, 1f).toFloat()
        if (view.alpha != a) {
            animator.alpha(a)
        }
        var scaleX = DimensionUtils2.toNumber(finalStyle.scaleX, 1f).toFloat()
        if (view.scaleX != scaleX) {
            animator.scaleX(scaleX)
        }
        var scaleY = DimensionUtils2.toNumber(finalStyle.scaleY, 1f).toFloat()
        if (view.scaleY != scaleY) {
            animator.scaleY(scaleY)
        }
        if (view.translationX != x) {
            animator.translationX(x)
        }
        if (view.translationY != y) {
            animator.translationY(y)
        }
        // A hidden cover is shown at the start only if neither target scale is zero, so a cover
        // animating down to zero stays hidden throughout.
        animator.withStartAction {
            if (view.visibility != View.VISIBLE && scaleX != 0f && scaleY != 0f) {
                view.visibility = View.VISIBLE
            }
        }
        // A cover scaled down to zero on either axis is hidden once the animation ends
        animator.withEndAction {
            if (scaleX == 0f || scaleY == 0f) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }
        animator.start()
        // Ok is reported as soon as the animation starts, not when it finishes.
        sendOk(callbackId, "animateCoverView")
    }

    /**
     * Parses the full CoverParams and hands it to the cover's updateParams. It fails on blank or
     * bad JSON, an unknown viewId, or a tagged view that is not a Cover.
     */
    override fun updateCover(params: String?, callbackId: String?, tag: String) {
        val json = params
        val callbackId = callbackId
        FLog.d("CoversManager", "$tag : $json, $callbackId")
        val coverParams = if (!json.isNullOrBlank()) {
            try {
                gson.fromJson(json, CoverParams::class.java)
            } catch (t: Exception) {
                t.printStackTrace()
                null
            }
        } else null
        if (coverParams == null) {
            sendFail(callbackId, tag)
            return
        }
        val viewId = coverParams.viewId
        val view = scrollCoversLayout.findViewWithTag<View>(viewId)
            ?: fixedCoversLayout.findViewWithTag(viewId)
            ?: findCoverView(viewId)
        if (view == null) {
            sendFail(callbackId, tag)
            return
        }
        if (view !is Cover<*>) {
            sendFail(callbackId, tag)
            return
        }
        view.updateParams(coverParams)
        sendOk(callbackId, tag)
    }

    /**
     * Detaches the cover from its parent. The lookup order here differs from update and animate,
     * as noted below.
     */
    override fun removeCover(params: String?, callbackId: String?, tag: String) {
        val json = params
        val callbackId = callbackId
        FLog.d("CoversManager", "$tag : $json, $callbackId")
        val removeParams = if (!json.isNullOrBlank()) {
            try {
                gson.fromJson(json, RemoveParams::class.java)
            } catch (t: Exception) {
                t.printStackTrace()
                null
            }
        } else null
        if (removeParams == null) {
            sendFail(callbackId, tag)
            return
        }
        val viewId = removeParams.viewId
        // Unlike update and animate, this lookup checks the player window directly even when it is
        // not full screen, before trying findCoverView.
        val view = scrollCoversLayout.findViewWithTag<View>(viewId)
            ?: fixedCoversLayout.findViewWithTag<View>(viewId)
            ?: ((context as? Activity)
                ?.findViewById<ViewGroup>(R.id.fin_applet_player_window) as? PlayerWindow)
                ?.findViewWithTag(viewId)
            ?: findCoverView(viewId)
        if (view == null) {
            sendFail(callbackId, tag)
            return
        }
        if (view !is Cover<*>) {
            sendFail(callbackId, tag)
            return
        }
        // A cover that has no parent is not detached, but the call still reports ok.
        val parent = view.parent as? ViewGroup
        if (parent != null) {
            parent.removeView(view)
        }
        sendOk(callbackId, tag)
    }

    /**
     * Parses CoverParams, chooses the container and passes both to constructor, which builds the
     * concrete cover. Blank JSON and parse errors are logged separately before the fail callback.
     */
    override fun insertCover(params: String?, callbackId: String?, tag: String, constructor: (FrameLayout, CoverParams) -> Unit) {
        FLog.d("CoversManager", "insert $tag : $params, $callbackId")
        val json = params
        if (json.isNullOrBlank()) {
            FLog.d("CoversManager", "$tag : fail with NullOrBlank")
            sendFail(callbackId, tag)
            return
        }
        var coverParams: CoverParams? = null
        try {
            coverParams = gson.fromJson(json, CoverParams::class.java)
        } catch (t: Exception) {
            t.printStackTrace()
            FLog.d("CoversManager", "$tag : fail with ${t.message}")
        }
        if (coverParams == null) {
            sendFail(callbackId, tag)
            return
        }
        // Null when the context is not an Activity, or when the view with that id is missing or is
        // not a PlayerWindow.
        val fullScreenWindow = (context as? Activity)
            ?.findViewById<ViewGroup>(R.id.fin_applet_player_window) as? PlayerWindow
        val parentId = coverParams.parentId
        // With a parentId the new cover nests inside an existing view. Only the findCoverView
        // result is cast as FrameLayout, so a non-FrameLayout match there counts as a missing
        // parent and fails.
        if (!parentId.isNullOrBlank()) {
            val parent = scrollCoversLayout.findViewWithTag<FrameLayout>(parentId)
                ?: fixedCoversLayout.findViewWithTag<FrameLayout>(parentId)
                ?: findCoverView(parentId) as? FrameLayout
            if (parent == null) {
                FLog.d("CoversManager", "$tag : fail with null parent cover view")
                sendFail(callbackId, tag)
                return
            }
            // While a video plays full screen, covers of the video go into the full-screen player
            val coverContainer = if (fullScreenWindow != null && fullScreenWindow.isFullScreen && parent is VideoPlayer) {
                fullScreenWindow.fullscreenPlayer
            } else parent
            constructor.invoke(coverContainer, coverParams)
        } else {
            // Without a parentId a full-screen player takes priority over the fixed flag.
            // Otherwise fixed == true selects the fixed container, and a null or false flag
            // selects the scroll container.
            if (fullScreenWindow != null && fullScreenWindow.isFullScreen) {
                constructor.invoke(fullScreenWindow, coverParams)
            } else if (coverParams.fixed == true) {
                constructor.invoke(fixedCoversLayout, coverParams)
            } else {
                constructor.invoke(scrollCoversLayout, coverParams)
            }
        }
        // Ok is sent only after constructor has returned.
        sendOk(callbackId, tag)
    }

    // Searches the extra parents first, then the full-screen player window if it is showing
    private fun findCoverView(viewId: String): View? {
        // Returns the first match. A parent whose own tag equals viewId is returned itself before
        // any of its children are searched.
        var view: View? = null
        for (viewGroup in otherParents) {
            view = if (viewGroup.tag == viewId) viewGroup else viewGroup.findViewWithTag(viewId)
            if (view != null) {
                break
            }
        }
        if (view == null) {
            val fullScreenWindow = (context as? Activity)
                ?.findViewById<ViewGroup>(R.id.fin_applet_player_window) as? PlayerWindow
            // The player window is searched only while it is full screen, so covers in a
            // non-full-screen player are not found here.
            if (fullScreenWindow != null && fullScreenWindow.isFullScreen) {
                view = fullScreenWindow.findViewWithTag(viewId)
            }
        }
        return view
    }

    /**
     * When callback is null neither ok nor fail is delivered, and the caller's callbackId goes
     * unanswered.
     */
    override fun sendOk(callbackId: String?, func: String) {
        callback?.sendCallbackResult(callbackId, apiOkString(func))
    }

    override fun sendFail(callbackId: String?, func: String) {
        callback?.sendCallbackResult(callbackId, apiFailString(func))
    }

    /**
     * Builds a single-entry touches array with identifier 0. clientX and clientY are
     * view-relative, while pageX and pageY are raw screen coordinates. For example, a tap 12 px
     * into a cover whose left edge sits at screen x 100 gives clientX 12 and pageX 112. Image
     * covers use a separate event name.
     */
    override fun onCoverViewTap(cover: Cover<*>, event: MotionEvent) {
        callback?.let {
            val coverId = cover.coverParams.viewId
            FLog.d("CoversManager", "onCoverViewTapEvent $coverId ${cover.coverParams} ${event.actionIndex}")

            val params = JSONObject()
                .put("viewId", coverId)
                .put("touches", JSONArray()
                    .put(JSONObject()
                        .put("clientX", event.x)
                        .put("clientY", event.y)
                        .put("pageX", event.rawX)
                        .put("pageY", event.rawY)
                        .put("force", event.pressure)
                        .put("identifier", 0)
                    )
                )

            callback.sendToPageBridge(
                if (cover is CoverImageView) "custom_event_onCoverImageTapEvent"
                else "custom_event_onCoverViewTapEvent",
                params.toString()
            )
        }
    }

    /**
     * Only CoverScrollView produces an event. Its scrollTop is the raw scrollY, passed without any
     * unit conversion.
     */
    override fun onCoverViewScroll(cover: Cover<*>, event: MotionEvent) {
        callback?.let {
            val coverId = cover.coverParams.viewId
            FLog.d("CoversManager", "onCoverViewScrollEvent $coverId ${event.actionIndex}")

            if (cover is CoverScrollView) {
                val params = JSONObject()
                    .put("viewId", coverId)
                    .put("scrollTop", cover.scrollY)

                callback.sendToPageBridge("custom_event_onCoverViewScrollEvent", params.toString())
            }
        }
    }

    /**
     * If onImageLoad is set it runs and returns at once, so width and height are ignored and no
     * bridge event is sent; otherwise the size goes to the page.
     */
    override fun onCoverImageLoad(coverImage: CoverImageView, width: Int, height: Int) {
        onImageLoad?.let {
            it.invoke()
            return
        }
        callback?.let {
            val coverId = coverImage.coverParams.viewId
            FLog.d("CoversManager", "onCoverImageViewLoad $coverId, $width, $height")
            val params = JSONObject()
                .put("viewId", coverId)
                .put("width", width)
                .put("height", height)
            callback.sendToPageBridge("custom_event_onCoverImageViewLoad", params.toString())
        }
    }

}
