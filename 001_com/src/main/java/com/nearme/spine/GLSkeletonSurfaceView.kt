/*
 * Hosts a SkeletonDrawable in a SurfaceView and keeps its size, visibility and playback in step
 * with the view and surface lifecycle. Each surfaceCreated starts a new HandlerThread and builds a
 * RenderHandler on its looper with the holder's surface. surfaceDestroyed clears that handler's
 * messages, releases it and quits its looper. Fit type, fit matrix and background color are kept
 * on the view and reapplied in setSkeletonDrawable, so they can be set before a skeleton is
 * loaded. The animation, skin and mix accessors throw SpineException while no drawable is set.
 */
package com.nearme.spine

import android.content.Context
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import app.core.DrawableCallback
import app.core.RenderHandler
import app.core.v100800.EglHelper as RenderState
import app.core.v100800.SkeletonData
import app.core.v100800.TaskQueue as LoadTask

open class GLSkeletonSurfaceView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : SurfaceView(context, attr), SurfaceHolder.Callback2 {

    /**
     * Assigning this directly skips the callback, state, fit, matrix, color and bounds setup that
     * setSkeletonDrawable performs.
     */
    var drawable: SkeletonDrawable? = null

    /**
     * Copied from the drawable's intrinsic size on each swap; onMeasure sets both to -1 when no
     * drawable is present.
     */
    var drawableWidth = 0

    var drawableHeight = 0

    /**
     * Set to the view's width on surface creation or change; in this class it is read only by the
     * log in configureBounds.
     */
    var surfaceWidth = 0

    var surfaceHeight = 0

    private var fitMatrix: Matrix? = null

    /**
     * Replacing the task first empties the old task's listener list while synchronized on that
     * task; assigning null does the same for the current task.
     */
    private var loadTask: LoadTask? = null
        set(value) {
            field?.let {
                synchronized(it) {
                    it.listeners.clear()
                }
            }
            field = value
        }

    /**
     * Volatile because it is written in surfaceCreated and surfaceDestroyed and may be read from
     * other threads.
     */
    @Volatile
    var renderHandler: RenderHandler? = null

    private var backgroundColor = 0

    val autoPlay = true

    val renderState = RenderState()

    // 视图自身保存的fit类型，drawable未加载时使用
    private var fitTypeValue: FitType = SkeletonDrawable.defaultFit

    private val drawableCallback: DrawableCallback

    /**
     * Bounds are the content area at the origin, not the drawable's intrinsic size. For example, a
     * 300x200 view with 10 padding on every side gives bounds (0, 0, 280, 180). Does nothing while
     * no drawable is set.
     */
    fun configureBounds() {
        if (drawable != null) {
            val drawableWidth = drawableWidth
            val drawableHeight = drawableHeight
            val canvasWidth = width - paddingLeft - paddingRight
            val canvasHeight = height - paddingTop - paddingBottom
            Log.d(
                "GLSkeletonView",
                "${hashCode().toString(16)} configureBounds: drawable:($drawableWidth, $drawableHeight)  view($canvasWidth, $canvasHeight), surface(${surfaceWidth}, ${surfaceHeight})"
            )
            val d = drawable!!
            d.setBounds(0, 0, canvasWidth, canvasHeight)
        }
    }

    val animations: List<String>
        get() = drawable?.animationNames ?: throw SpineException("Skeleton not load")

    val skins: List<String>
        get() = drawable?.skinNames ?: throw SpineException("Skeleton not load")

    /**
     * 默认的切换动画时间
     */
    var defaultMix: Float
        get() = drawable?.timeScale ?: throw SpineException("Skeleton not load")
        set(value) {
            drawable?.setDefaultMix(value) ?: throw SpineException("Skeleton not load")
        }

    /**
     * 默认的皮肤名
     */
    val defaultSkin: String
        get() = drawable?.skeletonName ?: throw SpineException("Skeleton not load")

    /**
     * The getter prefers the drawable's own fit, and the setter also stores the value so it
     * survives a drawable swap.
     */
    var fitType: FitType
        set(value) {
            fitTypeValue = value
            drawable?.setFit(value)
        }
        get() = drawable?.fit ?: fitTypeValue

    /**
     * Visibility comes from the view's own flag, and playback starts only when isShown is true,
     * since autoPlay is always true.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        drawable?.apply {
            setVisible(visibility == VISIBLE, false)
            if (isShown && autoPlay) {
                start()
            } else {
                stop()
            }
        }
    }

    /**
     * The drawable is hidden first, then gets the same start/stop check, so it stops unless
     * isShown still reports true.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        drawable?.apply {
            setVisible(false, false)
            if (isShown && autoPlay) {
                start()
            } else {
                stop()
            }
        }

    }

    /**
     * The desired size is the intrinsic size, or 1 for an unknown dimension, or 0 with no
     * drawable, plus padding, and at least the suggested minimum. For example, a drawable 400 wide
     * with 8 horizontal padding under AT_MOST 200 resolves to 200 with MEASURED_STATE_TOO_SMALL.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthPadding = paddingLeft + paddingRight
        val heightPadding = paddingTop + paddingBottom
        val drawable = drawable
        val realSuggestedWidth: Int
        val realSuggestedHeight: Int
        if (drawable == null) {
            // Resetting to -1 makes the next swap see a size change and request layout.
            drawableWidth = -1
            drawableHeight = -1
            realSuggestedWidth = 0
            realSuggestedHeight = 0
        } else {
            realSuggestedWidth = if (drawableWidth > 0) {
                drawableWidth
            } else {
                1
            }
            realSuggestedHeight = if (drawableHeight > 0) {
                drawableHeight
            } else {
                1
            }
        }
        val suggestedWidth =
            (realSuggestedWidth + widthPadding).coerceAtLeast(suggestedMinimumWidth)
        val suggestedHeight =
            (realSuggestedHeight + heightPadding).coerceAtLeast(suggestedMinimumHeight)
        val widthSize =
            resolveSizeAndState(suggestedWidth, widthMeasureSpec, 0)
        val heightSize =
            resolveSizeAndState(suggestedHeight, heightMeasureSpec, 0)
        Log.d(
            "GLSkeletonView",
            "onMeasure: widthSize " + widthSize + " heightSize " + heightSize
        )
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        drawable?.setVisible(isVisible, false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        drawable?.apply {
            if (isShown && autoPlay) {
                start()
            } else {
                stop()
            }
        }
    }

    /**
     * Does not call super, so the view's own background stays unchanged; the color goes only to
     * the drawable, now or on the next swap.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        drawable?.backgroundColor = color
    }

    /**
     * 设置空动态
     */
    fun setEmptyAnimations(mixDuration: Float) {
        drawable?.setEmptyAnimations(mixDuration) ?: throw SpineException("Skeleton not load")
    }

    /**
     * 配置fit的矩阵
     * @param matrix 默认为空
     */
    fun setFitMatrix(matrix: Matrix?) {
        fitMatrix = matrix
        drawable?.setMatrix2(matrix)
    }

    fun setSkeletonData(data: SkeletonData) {
        setSkeletonDrawable(SkeletonDrawable(context, data))
    }

    /**
     * Swaps in a new drawable only when it is a different instance; the old one is detached from
     * its callback, hidden, stopped and released before the new one is configured.
     */
    fun setSkeletonDrawable(d: SkeletonDrawable) {
        if (this.drawable !== d) {
            val prevWidth = drawableWidth
            val prevHeight = drawableHeight
            var stopped = false
            drawable?.apply {
                // True only when the old drawable equals d but is a different instance; then the
                // old one is not stopped or released, and the new one is not started.
                stopped = this == d
                setCallback(null)
                if (!stopped) {
                    setVisible(false, false)
                    stop()
                    release2()
                }
            }
            drawable = d
            d.callback = drawableCallback
            // Copies the view's drawable state so a stateful drawable starts in step with the
            // view.
            if (d.isStateful) {
                d.state = drawableState
            }
            d.setFit(fitTypeValue)
            d.setMatrix2(fitMatrix)
            d.backgroundColor = backgroundColor
            drawableWidth = d.intrinsicWidth
            drawableHeight = d.intrinsicHeight
            configureBounds()
            // The new drawable is visible only when the view is attached, its window is visible
            // and it is shown.
            if (!stopped) {
                d.setVisible(
                    this.isAttachedToWindow && windowVisibility == VISIBLE && isShown,
                    true
                )
                if (isShown && autoPlay) {
                    d.start()
                }
            }
            // Layout is requested only when the intrinsic size changed; otherwise a redraw is
            // enough.
            if (prevWidth != drawableWidth || prevHeight != drawableHeight) {
                requestLayout()
            }
            invalidate()
        }
    }

    /**
     * 设置皮肤
     * @param skins 支持多个
     */
    fun setSkin(skins: Array<String>) {
        drawable?.setSkins(skins) ?: throw SpineException("Skeleton not load")
    }

    fun setStateListener(l: EventCallback) {
        drawable?.setEventListener(l) ?: throw SpineException("Skeleton not load")
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        this.drawable?.setVisible(visibility == View.VISIBLE, false)
    }

    /**
     * Records and uses the view's width and height, not the width and height passed for the
     * surface.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        Log.d("GLSkeletonView", "${hashCode().toString(16)} surfaceChanged ${this.width} ${this.height}")
        surfaceWidth = this.width
        surfaceHeight = this.height
        configureBounds()
    }

    /**
     * Each creation starts a fresh render thread named with the view's hash, so a recreated
     * surface never reuses a looper quit in surfaceDestroyed.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {

        Log.d("GLSkeletonView", "${hashCode().toString(16)} surfaceCreated ${width} ${this.height}")
        surfaceWidth = this.width
        surfaceHeight = this.height
        configureBounds()
        // start render
        val handlerThread = HandlerThread("SkeletonRender-${hashCode().toString(16)}")
        handlerThread.start()
        val looper = handlerThread.looper
        renderHandler = RenderHandler(this, looper)
        renderHandler?.setSurface(holder.surface)
        val draw = drawable
        // A drawable that is already running only calls invalidateSelf, so it redraws onto the new
        // surface without restarting.
        if (draw != null && autoPlay) {
            if (!draw.isRunning) {
                draw.start()
            } else {
                draw.invalidateSelf()
            }
        }
    }

    override fun surfaceRedrawNeeded(p0: SurfaceHolder) {}

    /**
     * Pending messages are removed before release, and the looper quits safely afterwards. The
     * field is cleared last, so a later surfaceDestroyed without a new surface does nothing.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(
            "GLSkeletonView",
            "${hashCode().toString(16)} surfaceDestroyed $width $height"
        )
        // stop render
        renderHandler?.apply {
            removeCallbacksAndMessages(null)
            release()
            looper.quitSafely()
            renderHandler = null
        }
    }

    /**
     * Accepts invalidation requests from the hosted drawable as well as from those the superclass
     * knows.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return drawable === who || super.verifyDrawable(who)
    }

    /**
     * A transparent pixel format with z-order on top draws the skeleton above the window while
     * keeping uncovered pixels see-through. drawableCallback is assigned here because the val has
     * no initializer.
     */
    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
        drawableCallback = DrawableCallback(this)
    }
}
