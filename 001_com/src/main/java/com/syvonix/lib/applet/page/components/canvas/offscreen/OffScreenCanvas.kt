/*
 * OffScreenCanvas draws into a private ARGB_8888 bitmap rather than into a view. The constructor
 * binds that bitmap as this Canvas's target. renderer() calls clear(), lets the single
 * OffScreenCanvasContext draw onto this canvas, then hands the context to OffScreenDebugger.
 * Readers get pixels through bitmap, which returns Bitmap.createBitmap of the drawing bitmap
 * instead of the field itself. The host Context is held weakly, so every call that needs it fails
 * once that Context has been collected.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.clear
import java.lang.ref.WeakReference
import org.json.JSONObject

class OffScreenCanvas(
    override val canvasId: String,
    context: Context,
    width: Int,
    height: Int
) : Canvas(), ICanvas {

    companion object {
        private const val TAG = "OffScreenCanvas"
    }

    /**
     * Held weakly so the canvas does not keep the Activity reachable; getContext(), widthDp and
     * heightDp all depend on it still being there.
     */
    private val contextRef = WeakReference(context)

    /**
     * One context per canvas: getContext(type, options) returns this same instance, whatever type
     * or options are passed.
     */
    val canvasContext = OffScreenCanvasContext(this)

    /**
     * Width and height are device pixels; Bitmap.createBitmap throws IllegalArgumentException when
     * either is zero or negative.
     */
    private val drawingBitmap: Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    init {
        // Every later draw call on this Canvas writes into drawingBitmap.
        setBitmap(drawingBitmap)
        OffScreenDebugger.setDebuggable(false)
        // The cast needs an Activity; any other Context makes construction throw
        // ClassCastException.
        OffScreenDebugger.install(context as Activity)
    }

    override fun getContext(): Context {
        val ctx = contextRef.get()
        ctx ?: throw IllegalStateException("Do not use a destroyed Canvas")
        return ctx
    }

    override val bitmap: Bitmap get() {
        return Bitmap.createBitmap(drawingBitmap)
    }

    override fun getContext(type: String, options: JSONObject?): ICanvasContext {
        return canvasContext
    }

    /**
     * The bound bitmap's pixel width divided by density, so 600 px at density 3 gives 200 dp;
     * throws NullPointerException once the context is gone.
     */
    override val widthDp: Float get() {
        return width.toFloat() / contextRef.get()!!.getDensity()
    }

    override val heightDp: Float get() {
        return height.toFloat() / contextRef.get()!!.getDensity()
    }

    /**
     * The order is clear(), then the context's onDraw, then the debugger, so the debugger only
     * receives a finished frame.
     */
    override fun renderer() {
        clear()
        canvasContext.onDraw(this)
        OffScreenDebugger.display(canvasContext)
    }

    object OffScreenDebugger {

        private var isDebuggable = false
        /**
         * The tag lets install find an existing overlay, so it adds at most one per activity, and
         * it lets display reach that same view.
         */
        private const val DISPLAY_VIEW_TAG = "FIN_OFFSCREEN_CANVAS_DISPLAY_TAG"

        private fun getDisplayView(activity: Activity): ImageView? {
            return activity.window.decorView.findViewWithTag(DISPLAY_VIEW_TAG)
        }

        private fun isInstalled(activity: Activity): Boolean {
            return getDisplayView(activity) != null
        }

        /**
         * Sets the canvas's drawingBitmap itself on the overlay; both casts assume an Activity
         * host and an OffScreenCanvas owner.
         */
        fun display(context: OffScreenCanvasContext) {
            if (!isActive()) {
                return
            }
            val activity = context.context as Activity
            if (!isInstalled(activity)) {
                return
            }
            getDisplayView(activity)?.setImageBitmap((context.iCanvas as OffScreenCanvas).drawingBitmap)
        }

        fun install(activity: Activity) {
            if (!isActive()) {
                return
            }
            if (isInstalled(activity)) {
                return
            }
            val imageView = ImageView(activity)
            imageView.tag = DISPLAY_VIEW_TAG
            imageView.background = GradientDrawable().apply {
                setStroke(
                    DimensionUtils.dipToPx(imageView.context, 1),
                    Color.LTGRAY,
                    DimensionUtils.dipToPx(imageView.context, 4).toFloat(),
                    DimensionUtils.dipToPx(imageView.context, 2).toFloat()
                )
            }
            // Assumes the decor view is a FrameLayout (otherwise ClassCastException); the overlay
            // is centred and sized to the bitmap.
            activity.window.decorView.let {
                (it as FrameLayout).addView(
                    imageView, FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT,
                        Gravity.CENTER
                    )
                )
            }
        }

        // The debug overlay is always switched off.
        private fun isActive(): Boolean {
            return false
        }

        fun setDebuggable(debuggable: Boolean) {
            isDebuggable = debuggable
        }
    }
}
