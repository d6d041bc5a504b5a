/*
 * A TextureView that draws a skeleton animation with EGL on its own render thread and wraps a
 * SkeletonDrawable for layout, visibility and animation control. A load call starts an async task
 * whose callback hands the result to setSkeletonData or setSkeletonDrawable, which stores the
 * drawable and reapplies the fit type, fit matrix and background color kept on the view. When the
 * SurfaceTexture becomes available, a HandlerThread-backed GLSkeletonHandler is created and given
 * the texture; swapBuffers renders a frame at the surface size and presents it once eglHelper is
 * initialized. Destroying the surface or calling dispose clears pending messages and quits that
 * thread, and visibility, attach state and pause/resume all feed updatePlayback to start or stop
 * the drawable.
 */
package com.nearme.spine

import app.core.DrawableCallback
import app.core.GLSkeletonHandler
import app.core.SkeletonDataLoader
import app.core.SkeletonLoadCallback
import app.core.v100800.EglHelper as RenderState
import app.core.v100800.SkeletonData
import app.core.v100800.TaskQueue as LoadTask

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View

/**
 * The view is its own SurfaceTextureListener, so the render thread's lifetime follows the
 * SurfaceTexture, not attach or detach.
 */
open class GLSkeletonView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : TextureView(context, attr),
    TextureView.SurfaceTextureListener {

    // fit type of the view itself, applied to every newly set drawable
    private var storedFitType: FitType = SkeletonDrawable.defaultFit

    /**
     * The setter stores the value so that a drawable set later gets it too. The getter prefers the
     * current drawable's fit and falls back to the stored value while no drawable exists.
     */
    open var fitType: FitType
        set(value) {
            storedFitType = value
            skeletonDrawable?.setFit(value)
        }
        get() {
            return skeletonDrawable?.fit ?: storedFitType
        }

    companion object {
        const val TAG = "GLSkeletonView"

        /**
         * Does nothing but log until eglHelper reports it is initialized. It renders the current
         * drawable, if any, at the surface size rather than the view size, then presents the frame
         * only when both the EGL display and surface exist.
         */
        @JvmStatic
        fun swapBuffers(view: GLSkeletonView) {
            if (view.eglHelper.initialized) {
                view.skeletonDrawable?.renderFrame(
                    view.surfaceWidth,
                    view.surfaceHeight
                )
                view.eglHelper.apply {
                    val display = display
                    if (display != null) {
                        val surface = surface
                        if (surface != null) {
                            egl?.eglSwapBuffers(
                                display,
                                surface
                            )
                        }
                    }
                }
            } else {
                Log.d(
                    TAG,
                    "mEglHelper.hasInit false"
                )
            }
        }

        /**
         * These static accessors let code outside this class read private render state.
         */
        @JvmStatic
        fun drawableOf(view: GLSkeletonView): SkeletonDrawable? {
            return view.skeletonDrawable
        }

        @JvmStatic
        fun renderHandlerOf(view: GLSkeletonView): GLSkeletonHandler? {
            return view.renderHandler
        }

        @JvmStatic
        fun eglHelperOf(view: GLSkeletonView): RenderState {
            return view.eglHelper
        }
    }

    private val drawableCallback: DrawableCallback
    private var loadTask: LoadTask? = null
    private var skeletonDrawable: SkeletonDrawable? = null
    private var drawableWidth = 0
    private var drawableHeight = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Volatile because it is replaced when the surface appears or goes away and may be read from
     * the render thread.
     */
    @Volatile
    private var renderHandler: GLSkeletonHandler? = null
    /**
     * Kept here so a drawable set later receives the same matrix. Null is passed through as is.
     */
    private var fitMatrix: Matrix? = null

    /**
     * Stored so it can be reapplied to each new drawable.
     */
    private var backgroundColor = Color.TRANSPARENT
    /**
     * Changed only by pause and resume; playback needs this flag and isShown both true.
     */
    private var renderEnabled = true
    private val eglHelper = RenderState()

    /**
     * By this point eglHelper already exists, because property initializers run in declaration
     * order before this block.
     */
    init {
        surfaceTextureListener = this
        // A non-opaque TextureView lets transparent pixels in the skeleton frames show what lies
        // behind the view.
        isOpaque = false
        drawableCallback = DrawableCallback(this)
    }

    fun getDrawable() = skeletonDrawable

    /**
     * This and the other query and control methods below only forward to the drawable. When no
     * skeleton has been set, they throw SpineException instead of returning a default.
     */
    @get:Throws(SpineException::class)
    open val animations: List<String>
        get() = skeletonDrawable?.animationNames ?: throw SpineException("Skeleton not load")

    @get:Throws(SpineException::class)
    open val defaultMix: Float
        get() {
            val drawable = skeletonDrawable ?: throw SpineException("Skeleton not load")
            return drawable.timeScale
        }

    @get:Throws(SpineException::class)
    open val defaultSkin: String
        get() = skeletonDrawable?.skeletonName ?: throw SpineException("Skeleton not load")

    @get:Throws(SpineException::class)
    open val skins: List<String>
        get() = skeletonDrawable?.skinNames ?: throw SpineException("Skeleton not load")

    /**
     * Clears the old task's listeners under its own lock, so a load still in flight can no longer
     * deliver its result to this view. The new task replaces it in the field.
     */
    private fun setLoadTask(task: LoadTask?) {
        loadTask?.let { previousTask ->
            synchronized(previousTask) {
                previousTask.listeners.clear()
            }
        }
        loadTask = task
    }

    /**
     * The drawable gets the padded content size with its origin at 0,0. For a 400-wide view with
     * 10 px padding on each side, the bounds are 0..380. Drawable and surface sizes are only
     * logged.
     */
    fun updateBounds() {
        val drawable = skeletonDrawable ?: return

        val dWidth = drawableWidth
        val dHeight = drawableHeight
        val vWidth = width - paddingLeft - paddingRight
        val vHeight = height - paddingTop - paddingBottom
        Log.d(
            TAG,
            "${hashCode().toString(16)} configureBounds: drawable:($dWidth, $dHeight)  view($vWidth, $vHeight), surface($surfaceWidth, $surfaceHeight)"
        )

        drawable.setBounds(
            0, 0, vWidth,
            vHeight
        )
    }

    @Throws(SpineException::class)
    open fun addAnimation(trackIndex: Int, animationName: String, loop: Boolean, delay: Float): Long {
        return skeletonDrawable?.addAnimation(
            trackIndex,
            animationName,
            loop,
            delay
        ) ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun addEmptyAnimation(trackIndex: Int, mixDuration: Float, delay: Float): Long {
        return skeletonDrawable?.addEmptyAnimation(
            trackIndex,
            mixDuration,
            delay
        ) ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun combineSkins(skins: Array<String>) {
        // Unit-returning calls such as this one still trigger the throw, because the safe call
        // yields null only when there is no drawable.
        skeletonDrawable?.applySkins(skins) ?: throw SpineException("Skeleton not load")
    }

    fun updatePlayback() {
        val drawable = skeletonDrawable ?: return
        // isShown is false if this view or any ancestor is not VISIBLE or the view is not
        // attached, so playback stops in those cases even while rendering is enabled.
        if (isShown && isRenderEnabled()) {
            drawable.start()
        } else {
            drawable.stop()
        }
    }

    @Throws(SpineException::class)
    open fun clearAnimations() {
        skeletonDrawable?.clearTracks() ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun clearTrack(trackIndex: Int) {
        skeletonDrawable?.clearTrack(trackIndex) ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun getMix(from: String, to: String): Float {
        return skeletonDrawable?.getMixDuration(from, to) ?: throw SpineException("Skeleton not load")
    }

    fun isRenderEnabled(): Boolean {
        return renderEnabled
    }

    /**
     * Picks the zip or plain URL loader. A null task means the path is unsupported: the listener
     * is then told synchronously with a null result and an exception, and the current task is left
     * in place.
     */
    fun load(
        parentPath: String,
        atlas: String,
        skeleton: String,
        listener: SpineListener<SkeletonDrawable>? = null,
        isZip: Boolean
    ) {
        val task = if (isZip) {
            SkeletonDataLoader.loadFromZipUrl(context, parentPath, atlas, skeleton)
        } else {
            SkeletonDataLoader.loadFromUrl(context, parentPath, atlas, skeleton)
        }
        if (task != null) {
            task.addListener(
                SkeletonLoadCallback(
                    this,
                    listener
                )
            )
            // The new listener is added first, and then setLoadTask clears any earlier task's
            // listeners so only the latest load can apply its result.
            setLoadTask(task)
        } else {
            Log.e(
                TAG,
                "${hashCode().toString(16)} not support load from ($parentPath, $atlas, $skeleton)"
            )
            listener?.onResult(
                null,
                SpineException(
                    "not support load from ($parentPath, $atlas, $skeleton) fail"
                )
            )
        }
    }

    /**
     * Pushes the current visibility to the drawable without restarting it, then lets
     * updatePlayback decide whether to start.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skeletonDrawable?.setVisible(visibility == VISIBLE, false)
        updatePlayback()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skeletonDrawable?.setVisible(false, false)
        updatePlayback()
    }

    /**
     * With no drawable, the content size is 0 and the drawable size is marked -1. With a drawable,
     * each dimension is at least 1, so a drawable reporting 0 or -1 intrinsic size still asks for
     * 1 px.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var dWidth: Int
        var dHeight: Int
        val drawable = skeletonDrawable
        if (drawable == null) {
            drawableWidth = -1
            drawableHeight = -1
            dHeight = 0
            dWidth = dHeight
        } else {
            dWidth = if (drawableWidth <= 0) 1 else drawableWidth
            dHeight = if (drawableHeight <= 0) 1 else drawableHeight
        }

        // Example: padding 8+8 and drawable width 200 give 216. Under AT_MOST 180,
        // resolveSizeAndState returns 180 with MEASURED_STATE_TOO_SMALL set; under EXACTLY it
        // returns the spec size.
        val w = (paddingLeft + paddingRight + dWidth).coerceAtLeast(suggestedMinimumWidth)
        val h = (paddingTop + paddingBottom + dHeight).coerceAtLeast(suggestedMinimumHeight)
        val widthSize: Int = View.resolveSizeAndState(w, widthMeasureSpec, 0)
        val heightSize: Int = View.resolveSizeAndState(h, heightMeasureSpec, 0)
        Log.d(
            TAG,
            "onMeasure: widthSize $widthSize heightSize $heightSize"
        )

        setMeasuredDimension(widthSize, heightSize)
    }

    // SurfaceTextureListener
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Log.d(
            TAG,
            "${hashCode().toString(16)} onSurfaceTextureAvailable $width $height"
        )
        // Bounds are updated before the render thread exists, so the first frame uses the new
        // size.
        surfaceWidth = width
        surfaceHeight = height
        updateBounds()

        // start render thread
        val threadName = "SkeletonRender-${hashCode().toString(16)}"
        // One HandlerThread is created per surface; onSurfaceTextureDestroyed or dispose quits it.
        val thread = HandlerThread(threadName)
        thread.start()
        val handler = thread.looper
        renderHandler = GLSkeletonHandler(
            this,
            handler
        )
        // The texture is posted, so it is set up on the render thread and not on the UI thread.
        renderHandler?.postSurfaceTexture(surfaceTexture)

        val drawable = skeletonDrawable ?: return
        // Unlike updatePlayback, this checks only the render flag and not isShown. A drawable that
        // is already running is invalidated so a frame is drawn onto the fresh surface.
        if (isRenderEnabled()) {
            if (!drawable.isRunning) {
                drawable.start()
            } else {
                drawable.invalidateSelf()
            }
        }
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        Log.d(
            TAG,
            "${hashCode().toString(16)} onSurfaceTextureDestroyed $width $height"
        )

        // release render thread
        renderHandler?.apply {
            // Pending messages are dropped first so no queued frame runs against a surface that is
            // going away. quitSafely then lets messages already due finish before the looper
            // stops.
            removeCallbacksAndMessages(null)
            disposeAndWait()
            looper.quitSafely()
            renderHandler = null
        }
        // Returning true tells TextureView that the SurfaceTexture may be released once this
        // returns.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Log.d(
            TAG,
            "${hashCode().toString(16)} onSurfaceTextureSizeChanged $width $height"
        )
        surfaceWidth = width
        surfaceHeight = height
        updateBounds()
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        // Do nothing
    }

    /**
     * Only the drawable's visibility changes here; starting and stopping happens through
     * updatePlayback in onVisibilityChanged.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        skeletonDrawable?.setVisible(isVisible, false)
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updatePlayback()
    }

    /**
     * Always reevaluates, so a second pause just stops the drawable again.
     */
    fun pause() {
        renderEnabled = false
        updatePlayback()
    }

    fun resume() {
        // Does nothing if rendering was never paused.
        if (renderEnabled) return

        renderEnabled = true
        updatePlayback()
    }

    /**
     * Tears down in this order: it stops pending load results, shuts down the render thread in the
     * same way as when the surface is destroyed, and then releases the drawable.
     */
    fun dispose() {
        loadTask?.let { task ->
            synchronized(task) {
                task.listeners.clear()
            }
        }
        renderHandler?.apply {
            removeCallbacksAndMessages(null)
            disposeAndWait()
            looper.quitSafely()
            renderHandler = null
        }
        skeletonDrawable?.release2()
    }

    /**
     * Does not call super, so the color goes only to the current drawable and to later ones, not
     * to the view's own background.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        skeletonDrawable?.backgroundColor = color
    }

    @Throws(SpineException::class)
    open fun setDefaultMix(mixDuration: Float) {
        skeletonDrawable?.setDefaultMix(mixDuration) ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setEmptyAnimations(mixDuration: Float) {
        skeletonDrawable?.setEmptyAnimations(mixDuration) ?: throw SpineException("Skeleton not load")
    }

    /**
     * Reapplied in setSkeletonDrawable, so it also affects drawables set after this call.
     */
    open fun setFitMatrix(matrix: Matrix?) {
        fitMatrix = matrix
        skeletonDrawable?.setMatrix2(matrix)
    }

    fun setSkeletonData(data: SkeletonData) {
        val drawable = SkeletonDrawable(context, data)
        setSkeletonDrawable(drawable)
    }

    fun setSkeletonDrawable(skeletonDrawable: SkeletonDrawable) {
        val previousDrawable: Drawable? = this.skeletonDrawable
        // Setting the same instance again is a no-op.
        if (previousDrawable !== skeletonDrawable) {
            val previousDWidth = drawableWidth
            val previousDHeight = drawableHeight

            var same = false
            if (previousDrawable != null) {
                // This is true only when equals reports a different object as equal. In that case,
                // the old drawable is neither hidden nor released, and visibility and playback are
                // not reset below.
                same = (previousDrawable == skeletonDrawable)
                previousDrawable.callback = null

                if (!same) {
                    previousDrawable.setVisible(false, false)
                    // This still refers to the previous drawable here, because the field is
                    // replaced only after this block. The old one is stopped and released
                    // whether or not the view is attached.
                    this.skeletonDrawable?.stop()
                    this.skeletonDrawable?.release2()
                }
            }

            // The field must be set before updateBounds and updatePlayback, because both read it.
            this.skeletonDrawable = skeletonDrawable
            skeletonDrawable.callback = drawableCallback

            // A stateful drawable receives the view's current state, such as pressed or enabled,
            // right away.
            if (skeletonDrawable.isStateful) {
                skeletonDrawable.state = drawableState
            }
            // View-level settings are pushed onto each new drawable, so choices made before
            // loading survive the swap.
            skeletonDrawable.setFit(storedFitType)
            skeletonDrawable.setMatrix2(fitMatrix)
            skeletonDrawable.backgroundColor = backgroundColor

            drawableWidth = skeletonDrawable.intrinsicWidth
            drawableHeight = skeletonDrawable.intrinsicHeight

            updateBounds()
            if (!same) {
                // Visible only when attached, the window is visible and the view chain is shown.
                // The true restart flag lets the drawable reset for this first show.
                val visible = isAttachedToWindow && windowVisibility == VISIBLE && isShown
                skeletonDrawable.setVisible(visible, true)
                updatePlayback()
            }

            // A new layout pass is requested only when the intrinsic size changed. Example: the
            // first drawable at 300×300 after onMeasure stored -1×-1 triggers it.
            if (previousDWidth != drawableWidth || previousDHeight != drawableHeight) {
                requestLayout()
            }

            invalidate()
        }
    }

    @Throws(SpineException::class)
    open fun setSkin(skins: Array<String>) {
        skeletonDrawable?.setSkins(skins) ?: throw SpineException("Skeleton not load")
    }

    open fun setStateListener(l: EventCallback) {
        skeletonDrawable?.setEventListener(l) ?: throw SpineException("Skeleton not load")
    }

    /**
     * VISIBLE shows the drawable, and both INVISIBLE and GONE hide it. Playback follows through
     * onVisibilityChanged.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        skeletonDrawable?.setVisible(visibility == VISIBLE, false)
    }

    @Throws(SpineException::class)
    open fun setAnimation(trackIndex: Int, animationName: String, loop: Boolean): Long {
        return skeletonDrawable?.setAnimation(trackIndex, animationName, loop)
            ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setEmptyAnimation(trackIndex: Int, mixDuration: Float): Long {
        return skeletonDrawable?.setEmptyAnimation(trackIndex, mixDuration)
            ?: throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setMix(from: String, to: String, mixDuration: Float) {
        skeletonDrawable?.setMix(from, to, mixDuration) ?: throw SpineException("Skeleton not load")
    }

    /**
     * Reports the current skeleton drawable as belonging to this view, so View's checks on
     * invalidation and scheduling accept it.
     */
    final override fun verifyDrawable(drawable: Drawable): Boolean {
        return skeletonDrawable === drawable || super.verifyDrawable(drawable)
    }
}
