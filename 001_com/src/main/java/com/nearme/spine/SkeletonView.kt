/*
 * A custom Android View that hosts one SkeletonDrawable and forwards animation, track, mix, skin
 * and event calls to it, throwing SpineException while no drawable is set. Loading goes through
 * SkeletonDataLoader, which returns a task; the view adds a SkeletonLoadCallback built from itself
 * and the caller's listener, then keeps the task so its listeners can be cleared later. A drawable
 * arrives through setSkeletonData or setSkeletonDrawable, which reapply the view's stored fit
 * type, fit matrix and background color, record its intrinsic size for measuring, and size its
 * bounds to the padded content area. Whether the drawable runs is decided in one place,
 * updatePlayback, from the playing flag and the view's visibility.
 */
package com.nearme.spine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.core.SkeletonDataLoader
import app.core.SkeletonLoadCallback
import app.core.v100800.SkeletonData
import app.core.v100800.TaskQueue as LoadTask

open class SkeletonView constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        const val TAG = "SkeletonView"
    }

    /**
     * Latest task returned by load, kept so its listeners can be cleared when another load
     * replaces it or when release runs.
     */
    var mLoadDataTask: LoadTask? = null

    var mDrawable: SkeletonDrawable? = null

    /**
     * Intrinsic size of the current drawable, copied in setSkeletonDrawable; onMeasure uses it as
     * the content size, and onDraw skips drawing while either value is 0.
     */
    private var drawableWidth = 0

    private var drawableHeight = 0

    /**
     * Kept on the view so they survive a drawable swap: setSkeletonDrawable reapplies fitMatrix,
     * fitType and backgroundColor to each new drawable.
     */
    private var fitMatrix: Matrix? = null

    private var backgroundColor: Int = 0

    /**
     * Caller's play/pause choice; the drawable runs only while this is true and the view is
     * VISIBLE.
     */
    private var playing = true

    /**
     * Used until a drawable exists; after that getFitType reports the drawable's own fit first.
     */
    private var fitType: FitType = SkeletonDrawable.defaultFit

    private val paint: Paint = Paint().apply {
        color = Color.RED
    }

    init {
        Log.d(TAG, "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT)
        // Software rendering on API 28 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Locks on the outgoing task object, the same monitor release uses, while removing its
     * listeners; load has already added the callback to the new task before calling this.
     */
    private fun setLoadTask(task: LoadTask?) {
        mLoadDataTask?.let {
            synchronized(it) {
                it.listeners.clear()
            }
        }
        mLoadDataTask = task
    }

    /**
     * Bounds start at 0,0 because onDraw translates the canvas by the left/top padding first.
     * Example: a 300x200 view with 10px padding on every side gives bounds (0, 0, 280, 180). Does
     * nothing without a drawable.
     */
    fun configureBounds() {
        val drawable = mDrawable ?: return

        val drawableWidth = drawableWidth
        val drawableHeight = drawableHeight

        val vtWidth = width - paddingLeft - paddingRight
        val vtHeight = height - paddingTop - paddingBottom
        Log.d(TAG, "${hashCode().toString(16)} configureBounds: drawable:($drawableWidth, $drawableHeight)  view($vtWidth, $vtHeight)")
        drawable.setBounds(0, 0, vtWidth, vtHeight)
    }

    /**
     * Returns the drawable's Long result unchanged.
     */
    @Throws(SpineException::class)
    open fun addAnimation(trackIndex: Int, animationName: String, loop: Boolean, delay: Float): Long {
        mDrawable?.let {
            return it.addAnimation(trackIndex, animationName, loop, delay)
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun addEmptyAnimation(trackIndex: Int, mixDuration: Float, delay: Float): Long {
        mDrawable?.let {
            return it.addEmptyAnimation(trackIndex, mixDuration, delay)
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun applySkins(skins: Array<String>) {
        mDrawable?.let {
            it.applySkins(skins)
            return
        }
        throw SpineException("Skeleton not load")
    }

    /**
     * Reads only this view's own visibility and the playing flag; attachment and ancestor
     * visibility are not checked here.
     */
    fun updatePlayback() {
        val drawable: SkeletonDrawable = mDrawable ?: return
        if (visibility == VISIBLE && playing) {
            drawable.start()
        } else {
            drawable.stop()
        }
    }

    @Throws(SpineException::class)
    open fun clearTracks() {
        mDrawable?.let {
            it.clearTracks()
            return
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun clearTrack(trackIndex: Int) {
        mDrawable?.let {
            it.clearTrack(trackIndex)
            return
        }
        throw SpineException("Skeleton not load")
    }

    /**
     * A drawable with null animation names is reported with the same not-loaded error as a missing
     * drawable.
     */
    @Throws(SpineException::class)
    open fun getAnimations(): List<String> {
        mDrawable?.let {
            return it.animationNames ?: throw SpineException("Skeleton not load")
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun getDefaultMix(): Float {
        mDrawable?.let {
            // The drawable's timeScale getter answers the default mix duration.
            return it.timeScale
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun getDefaultSkin(): String {
        mDrawable?.let {
            // A null skeletonName also yields the not-loaded error.
            return it.skeletonName ?: throw SpineException("Skeleton not load")
        }
        throw SpineException("Skeleton not load")
    }

    /**
     * Falls back to the stored fitType when there is no drawable or its fit is null.
     */
    open fun getFitType(): FitType {
        return mDrawable?.fit ?: fitType
    }

    @Throws(SpineException::class)
    open fun getSkins(): List<String> {
        mDrawable?.let {
            return it.skinNames ?: throw SpineException("Skeleton not load")
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun getMix(from: String, to: String): Float {
        mDrawable?.let {
            return it.getMixDuration(from, to)
        }
        throw SpineException("Skeleton not load")
    }

    fun isPlaying() = playing

    /**
     * listener has a default but isZip does not, so a Kotlin caller skipping listener must pass
     * isZip by name. A null task means the source is not supported.
     */
    fun load(parentPath: String, atlas: String, skeleton: String, listener: SpineListener<SkeletonDrawable>? = null, isZip: Boolean) {
        val task: LoadTask? = if (isZip) {
            SkeletonDataLoader.loadFromZipUrl(context, parentPath, atlas, skeleton)
        } else {
            SkeletonDataLoader.loadFromUrl(context, parentPath, atlas, skeleton)
        }

        if (task != null) {
            task.addListener(SkeletonLoadCallback(this, listener))
            setLoadTask(task)
        } else {
            Log.e(TAG, "not support load from ($parentPath, $atlas, $skeleton)")
            // This failure is reported at once, on the calling thread, with a null result.
            listener?.onResult(null, SpineException("not support load from ($parentPath, $atlas, $skeleton) fail"))
        }
    }

    /**
     * Always pushes a stop through updatePlayback, even when already paused.
     */
    fun pause() {
        playing = false
        updatePlayback()
    }

    fun resume() {
        // Returning early when already playing keeps repeated resume calls from calling start
        // again.
        if (playing) {
            return
        }
        playing = true
        updatePlayback()
    }

    /**
     * Removes the task's listeners and calls release2 on the drawable; mDrawable and mLoadDataTask
     * are not reset to null.
     */
    fun release() {
        mLoadDataTask?.let {
            synchronized(it) {
                it.listeners.clear()
            }
        }

        mDrawable?.let {
            it.release2()
        }
    }

    @Throws(SpineException::class)
    open fun setAnimation(trackIndex: Int, animationName: String, loop: Boolean): Long {
        mDrawable?.let {
            return it.setAnimation(trackIndex, animationName, loop)
        }
        throw SpineException("Skeleton not load")
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The drawable is shown only if the view itself is VISIBLE; updatePlayback then starts or
        // stops it.
        mDrawable?.setVisible(visibility == VISIBLE, false)
        updatePlayback()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDrawable?.setVisible(false, false)
        updatePlayback()
    }

    /**
     * Translating by the left/top padding lets the drawable draw inside its 0-based bounds;
     * restoreToCount undoes the save and translate together.
     */
    final override fun onDraw(canvas: Canvas) {
        val drawable = mDrawable ?: return
        if (drawableWidth == 0 || drawableHeight == 0) {
            return
        }

        val saveCount = canvas.saveCount
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())

        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Desired size is the intrinsic size plus padding, raised to the suggested minimum, then
     * resolved against the parent specs. A drawable with a zero or negative intrinsic dimension
     * gets 1px for it. Example: intrinsic 200x-1 with 8px padding on every side gives 216x17
     * before resolving.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable: SkeletonDrawable? = mDrawable
        var dw: Int
        var dh: Int
        if (drawable == null) {
            dw = 0
            dh = 0
            // These -1 values are what setSkeletonDrawable later compares with the new intrinsic
            // size to decide on requestLayout.
            drawableWidth = -1
            drawableHeight = -1
        } else {
            dw = drawableWidth
            dh = drawableHeight
            if (dw <= 0) {
                dw = 1
            }
            if (dh <= 0) {
                dh = 1
            }
        }
        val pleft = paddingLeft
        val pright = paddingRight
        val ptop = paddingTop
        val pbottom = paddingBottom
        val widthSize = (dw + pleft + pright).coerceAtLeast(suggestedMinimumWidth)
        val heightSize = (dh + ptop + pbottom).coerceAtLeast(suggestedMinimumHeight)
        // resolveSizeAndState applies EXACTLY and AT_MOST limits and may set
        // MEASURED_STATE_TOO_SMALL; passing 0 adds no child state.
        val widthSizeWithState = resolveSizeAndState(widthSize, widthMeasureSpec, 0)
        val heightSizeWithState = resolveSizeAndState(heightSize, heightMeasureSpec, 0)
        Log.d(TAG, "onMeasure: widthSize $widthSizeWithState heightSize $heightSizeWithState")
        setMeasuredDimension(widthSizeWithState, heightSizeWithState)
    }

    public final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-fits the drawable bounds each time layout changes the view size.
        configureBounds()
    }

    /**
     * Receives the combined visibility of this view and its ancestors; it changes only the
     * drawable's visibility, not playback.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        mDrawable?.setVisible(isVisible, false)
    }

    /**
     * Fires for changes on this view or an ancestor, but playback is recomputed from this view's
     * own visibility.
     */
    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updatePlayback()
    }

    @Throws(SpineException::class)
    open fun setEmptyAnimation(trackIndex: Int, mixDuration: Float): Long {
        mDrawable?.let {
            return it.setEmptyAnimation(trackIndex, mixDuration)
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setMix(from: String, to: String, mixDuration: Float) {
        mDrawable?.let {
            it.setMix(from, to, mixDuration)
            return
        }
        throw SpineException("Skeleton not load")
    }

    /**
     * super is not called, so the color is not set as the view's background; it is stored for
     * later drawables and passed to the current one.
     */
    override fun setBackgroundColor(color: Int) {
        this.backgroundColor = color
        mDrawable?.backgroundColor = color
    }

    @Throws(SpineException::class)
    open fun setDefaultMix(mixDuration: Float) {
        mDrawable?.let {
            it.setDefaultMix(mixDuration)
            return
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setEmptyAnimations(mixDuration: Float) {
        mDrawable?.let {
            it.setEmptyAnimations(mixDuration)
            return
        }
        throw SpineException("Skeleton not load")
    }

    open fun setFitMatrix(matrix: Matrix?) {
        this.fitMatrix = matrix
        mDrawable?.setMatrix2(matrix)
    }

    open fun setFitType(type: FitType) {
        this.fitType = type
        mDrawable?.setFit(type)
    }

    /**
     * A freshly built drawable is never the same instance as mDrawable, so setSkeletonDrawable
     * always swaps it in.
     */
    fun setSkeletonData(data: SkeletonData) {
        setSkeletonDrawable(SkeletonDrawable(context, data))
    }

    fun setSkeletonDrawable(d: SkeletonDrawable) {
        var lastDrawableWidth = -1
        var lastDrawableHeight = -1
        val previousDrawable: SkeletonDrawable? = mDrawable
        // Nothing happens when d is already the current instance.
        if (previousDrawable !== d) {
            // Equality here is ==, while the check above is identity: an outgoing drawable equal
            // to d is only detached from the callback, otherwise it is hidden, stopped and
            // released.
            val reuseAnimations = previousDrawable == d
            if (previousDrawable != null) {
                previousDrawable.callback = null
                if (!reuseAnimations) {
                    previousDrawable.setVisible(false, false)

                    // mDrawable still refers to the previous drawable here, so this stops and
                    // releases the outgoing drawable.
                    mDrawable?.stop()
                    mDrawable?.release2()
                }
            }
            lastDrawableWidth = drawableWidth
            lastDrawableHeight = drawableHeight

            mDrawable = d
            // Being the callback lets the drawable's invalidation reach this view; verifyDrawable
            // accepts it because mDrawable is now d.
            d.callback = this

            if (d.isStateful) {
                d.state = getDrawableState()
            }

            d.setFit(fitType)
            d.setMatrix2(fitMatrix)
            d.backgroundColor = backgroundColor

            drawableWidth = d.intrinsicWidth
            drawableHeight = d.intrinsicHeight
            configureBounds()

            if (!reuseAnimations) {
                // Visible only when attached, the window is visible and every ancestor is shown;
                // the true argument asks the drawable to restart. Playback is updated only while
                // attached.
                d.setVisible(isAttachedToWindow() && windowVisibility == VISIBLE && isShown, true)
                if (isAttachedToWindow()) {
                    updatePlayback()
                }
            }

            // Example: replacing a 200x100 drawable with another 200x100 one skips requestLayout
            // and only invalidates.
            if (lastDrawableWidth != drawableWidth || lastDrawableHeight != drawableHeight) {
                requestLayout()
            }
            invalidate()
        }
    }

    @Throws(SpineException::class)
    open fun setSkin(skins: Array<String>) {
        mDrawable?.let {
            it.setSkins(skins)
            return
        }
        throw SpineException("Skeleton not load")
    }

    @Throws(SpineException::class)
    open fun setStateListener(l: EventCallback) {
        mDrawable?.let {
            it.setEventListener(l)
            return
        }
        throw SpineException("Skeleton not load")
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Changes only the drawable's visibility; playback follows through onVisibilityChanged,
        // which View calls when the value actually changes.
        mDrawable?.setVisible(visibility == VISIBLE, false)
    }

    final override fun verifyDrawable(who: Drawable): Boolean {
        // Accepts invalidation and scheduling requests only from the current drawable, plus
        // whatever View itself accepts.
        return mDrawable === who || super.verifyDrawable(who)
    }
}
