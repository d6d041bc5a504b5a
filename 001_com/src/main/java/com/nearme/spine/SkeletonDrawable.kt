/*
 * Plays an animated skeleton as an Android Drawable by driving a native skeleton object through
 * the static Skeleton calls, with its handle kept in nativeInstance. setSkeletonData creates that
 * handle and records the skeleton bounds, and the skin, mix, track and listener methods forward to
 * Skeleton under the object's lock. In draw, Skeleton.update returns render actions, and each one
 * is painted as textured triangles with a blend mode from BlendModeMapper. While the drawable is
 * running and visible and some action reports animation, frameCallback is posted one frame
 * interval ahead to redraw. renderFrame is a second path that hands the drawable to
 * Skeleton.renderByGL. updateFitTransform turns the FitType and skeleton bounds into a scale and
 * position on the native side whenever fitDirty is set.
 */
package com.nearme.spine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Log
import androidx.annotation.Keep
import app.core.BlendModeMapper
import app.core.BoundsProvider
import app.core.DefaultBoundsProvider
import app.core.SkeletonData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * mBoundsProvider is stored but not read by any member shown here.
 */
class SkeletonDrawable constructor(
    private val context: Context,
    skeletonData: SkeletonData,
    private val mBoundsProvider: BoundsProvider = DefaultBoundsProvider()
) : Drawable(), Animatable {
    companion object {
        private const val TAG = "SkeletonDrawable"
        /**
         * Shared by every instance; it maps each render action's blend value to a paint xfermode.
         */
        private val blendHelper = BlendModeMapper()
        private val DEFAULT_FIT = FitType.CONTAIN

        @JvmStatic
        fun getDefaultFit(): FitType = DEFAULT_FIT
    }

    /**
     * Zero means no native object exists; hasNativeInstance and every guard in this class test for
     * it.
     */
    private var nativeInstance: Long = 0

    private var skeletonData: SkeletonData? = null

    private var startTime: Long = 0

    private var backgroundColor: Int = 0

    /**
     * Holds the skeleton's box in skeleton units. It is filled by setSkeletonData, so it is set
     * before any size or fit method reads it.
     */
    private lateinit var mSkeletonBounds: RectF

    private val running = AtomicBoolean(false)

    /**
     * True while draw or renderFrame has posted frameCallback. The animation-changing methods read
     * it so they skip an extra invalidate when a redraw is already pending.
     */
    @Volatile
    private var scheduled = false

    /**
     * Runs before the property initializers declared below it, so setSkeletonData must not touch
     * paint, fit or matrix on this first call.
     */
    init {
        setSkeletonData(skeletonData)
    }

    private val paint = Paint()

    /**
     * The setter marks the transform dirty only when the value really changes, so setting the same
     * fit twice costs no recompute.
     */
    private var fit: FitType = getDefaultFit()
        set(value) {
            if (field != value) {
                field = value
                fitDirty = true
            }
        }

    @Volatile
    private var fitDirty = true

    /**
     * Only invalidates; the following draw does the work and decides whether to post this callback
     * again, which is what keeps the animation loop going.
     */
    private val frameCallback = Runnable {
        if (isRunning) {
            invalidateSelf()
        }
    }

    fun setFit(type: FitType) {
        fit = type
    }

    fun getFit(): FitType {
        return fit
    }

    /**
     * Frees the native object at garbage collection if release was not called first. The
     * hasNativeInstance check makes a repeated release harmless.
     */
    fun finalize() {
        release()
    }

    /**
     * Replaces the native object: an existing handle is destroyed first. release clears
     * skeletonData, which is then set again on the next line.
     */
    fun setSkeletonData(skData: SkeletonData) {
        if (!skData.isValid) {
            throw SpineException("invalid SkeletonData")
        }

        if (hasNativeInstance) {
            release()
        }

        skeletonData = skData

        synchronized(this) {
            // The background color at this moment is passed to the native side, so a later
            // setBackgroundColor only affects draw and drawables created afterward.
            nativeInstance = Skeleton.createDrawable(skData.getNativePointer(), backgroundColor)

            skData.getBoundsValues().let {
                // The bounds values are read as x, y, width and height. For example [-50, 0, 100,
                // 200] becomes RectF(-50, 0, 50, 200).
                mSkeletonBounds = RectF(it[0], it[1], it[0] + it[2], it[1] + it[3])
            }
        }
        Log.d(TAG, "nativeInstance $nativeInstance")
    }

    /**
     * After this, hasNativeInstance is false. Methods that throw SpineException will throw, and
     * the others become no-ops until setSkeletonData is called again.
     */
    fun release() {
        if (hasNativeInstance) {
            Log.d(TAG, "SkeletonDrawable(${nativeInstance.toULong().toString(16)}) release")
            synchronized(this) {
                Skeleton.destroyDrawable(nativeInstance)
                nativeInstance = 0
            }
        }
        skeletonData = null
    }

    override fun start() {
        // compareAndSet lets only the first start trigger a redraw. That draw then posts
        // frameCallback, so a second start just logs.
        if (running.compareAndSet(false, true)) {
            invalidateSelf()
        } else Log.d(TAG, "already start")
    }

    override fun stop() {
        // Removing the pending callback before clearing the flag means no queued redraw survives.
        // A draw already in progress sees isRunning false and stops posting.
        unscheduleSelf(frameCallback)
        running.compareAndSet(true, false)
    }

    override fun isRunning() = running.get()

    fun getSkeletonBounds(): RectF {
        return mSkeletonBounds
    }

    /**
     * An identity matrix counts the same as null. fitDirty is set only when the stored matrix
     * actually changes, and matrix.set(null) resets it to identity. The matrix is read only by the
     * fit branch that falls outside the named fit types.
     */
    fun setMatrix(newMatrix: Matrix?) {
        val newMatrixChecked = newMatrix?.let { if (it.isIdentity) null else it }
        if ((newMatrixChecked == null && !matrix.isIdentity) ||
            (newMatrixChecked != null && matrix != newMatrixChecked)
        ) {
            matrix.set(newMatrix)
            fitDirty = true
        }
    }

    fun getSkeletonName(): String {
        return skeletonData?.getSkeletonName() ?: ""
    }

    fun getSkinNames(): List<String> {
        return skeletonData?.getSkinNames() ?: emptyList()
    }

    fun getAnimationNames(): List<String> {
        return skeletonData?.getAnimationNames() ?: emptyList()
    }

    /**
     * Milliseconds per frame. With no data it uses 30 fps, so 1000 / 30 ≈ 33.3 ms; data reporting
     * 60 fps gives ≈ 16.7 ms.
     */
    fun getFrameInterval(): Float = (1000 / (skeletonData?.getFps() ?: 30f))


    @Throws(SpineException::class)
    fun setSkins(skins: Array<String>) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.setSkin(nativeInstance, skins)

            // If a frame is already scheduled, the new skin shows on that frame; otherwise a
            // redraw is forced.
            if (!scheduled) {
                invalidateSelf()
            }
        }
    }

    @Throws(SpineException::class)
    fun applySkins(skins: Array<String>) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.addSkin(nativeInstance, skins)
        }
    }

    /**
     * Needs a native handle but, unlike most methods here, does nothing instead of throwing when
     * there is none.
     */
    fun resetPose() {
        if (hasNativeInstance) {
            Skeleton.releaseGL(nativeInstance)
        }
    }

    /**
     * Sets the time in seconds.
     *
     * @param mixDuration the time in seconds.
     */
    fun setDefaultMix(mixDuration: Float) {
        // Silently ignored without a native handle, unlike the other mix setters, which throw.
        synchronized(this) {
            if (hasNativeInstance) {
                Skeleton.setDefaultMix(nativeInstance, mixDuration)
            }
        }
    }

    @Throws(SpineException::class)
    fun getTimeScale(): Float {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            return Skeleton.getDefaultMix(nativeInstance)
        }
    }

    /**
     * Returns the mix duration between two animations.
     * @param from the animation mixed from.
     * @param to the animation mixed to.
     */
    @Throws(SpineException::class)
    fun getMixDuration(from: String, to: String): Float {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            return Skeleton.getMix(nativeInstance, from, to)
        }
    }


    @Throws(SpineException::class)
    fun setMix(from: String, to: String, mixDuration: Float) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.setMix(nativeInstance, from, to, mixDuration)
        }
    }

    @Throws(SpineException::class)
    fun addEmptyAnimation(trackIndex: Int, mixDuration: Float, delay: Float): Long {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            val handle = Skeleton.addEmptyAnimation(nativeInstance, trackIndex, mixDuration, delay)
            // A zero handle is taken as "nothing queued", so no redraw is requested. A redraw is
            // also skipped when stopped or when a frame is already pending.
            if (handle != 0L && isRunning && !scheduled) {
                invalidateSelf()
            }
            return handle
        }
    }

    /**
     * set mix duration time for from animation to empty
     * @param trackIndex  the record animation track
     * @param mixDuration the time in second to mix the animation.
     */
    @Throws(SpineException::class)
    fun setEmptyAnimation(trackIndex: Int, mixDuration: Float): Long {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            val handle = Skeleton.setEmptyAnimation(nativeInstance, trackIndex, mixDuration)
            if (handle != 0L && isRunning && !scheduled) {
                invalidateSelf()
            }
            return handle
        }
    }

    /**
     * clear all animations
     * @param mixDuration the time in second to mix the animation.
     */
    @Throws(SpineException::class)
    fun setEmptyAnimations(mixDuration: Float) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.setEmptyAnimations(nativeInstance, mixDuration)
        }
    }


    @Throws(SpineException::class)
    fun addAnimation(
        trackIndex: Int,
        animationName: String,
        loop: Boolean,
        delay: Float
    ): Long {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            val handle =
                Skeleton.addAnimation(nativeInstance, trackIndex, animationName, loop, delay)
            if (handle != 0L && isRunning && !scheduled) {
                invalidateSelf()
            }
            return handle
        }
    }

    /**
     * set animation
     * @param trackIndex  the record animation track
     * @param animationName the animation to be played.
     * @param loop whether repeat the animation.
     */
    @Throws(SpineException::class)
    fun setAnimation(trackIndex: Int, animationName: String, loop: Boolean): Long {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            val handle = Skeleton.setAnimation(nativeInstance, trackIndex, animationName, loop)
            // Unlike the add methods, this cancels any pending frame and redraws at once, so the
            // new animation replaces the old one on the very next draw.
            if (handle != 0L && isRunning) {
                unscheduleSelf(frameCallback)
                invalidateSelf()
            }
            return handle
        }
    }

    fun setBackgroundColor(color: Int) {
        // Applied by draw through canvas.drawColor before the skeleton is painted.
        backgroundColor = color
    }

    @Throws(SpineException::class)
    fun clearTrack(trackIndex: Int) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.clearAnimation(nativeInstance, trackIndex)
        }
    }

    @Throws(SpineException::class)
    fun clearTracks() {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.clearAllAnimation(nativeInstance)
        }
    }

    @Throws(SpineException::class)
    fun setEventListener(l: EventCallback) {
        synchronized(this) {
            if (!hasNativeInstance) {
                throw SpineException("Invalid native drawable instance")
            }
            Skeleton.setListener(nativeInstance, l)
        }
    }

    /**
     * The local startTime below shadows the field; this.startTime is the field.
     */
    fun renderFrame(viewWidth: Int, viewHeight: Int) {
        if (hasNativeInstance) {
            val startTime = System.currentTimeMillis()
            if (this.startTime < 0) {
                this.startTime = SystemClock.uptimeMillis()
            }

            if (fitDirty) {
                updateFitTransform(intrinsicWidth, intrinsicHeight, viewWidth, viewHeight)
            }
            // Elapsed time since this.startTime is capped at one frame interval and converted to
            // seconds. For example, 500 ms elapsed at 30 fps gives min(500, 33.3) * 0.001 ≈ 0.033
            // s.
            val frameTime = SystemClock.uptimeMillis() - this.startTime

            var hasAnimation = false
            synchronized(this) {
                // The drawable itself is passed to the native renderer, and the returned flag says
                // whether anything is still animating.
                hasAnimation = Skeleton.renderByGL(
                    nativeInstance,
                    this,
                    viewWidth,
                    viewHeight,
                    frameTime.toFloat().coerceAtMost(getFrameInterval()) * 0.001f
                )
            }
            val cost = System.currentTimeMillis() - startTime

            if (isRunning && hasAnimation && isVisible) {
                // Subtracts this frame's cost from the interval so frames keep a steady pace. An
                // interval of 33 ms (33.3 truncated) with a cost of 10 ms gives a delay of 23 ms;
                // a cost over 33 ms gives 0.
                val delay = (getFrameInterval().toLong() - cost).coerceAtLeast(0L)

                unscheduleSelf(frameCallback)
                scheduleSelf(frameCallback, SystemClock.uptimeMillis() + delay)
                scheduled = true
            } else {
                scheduled = false
                Log.d(
                    TAG,
                    "skip running, isRunning ${isRunning()}, hasAnimation $hasAnimation, isVisible $isVisible"
                )
            }
        } else {
            Log.w(TAG, "Invalid native drawable instance")
        }
    }

    /**
     * Truncated to Int, so a 100.7-wide skeleton reports 100.
     */
    override fun getIntrinsicWidth(): Int {
        return mSkeletonBounds.width().toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return mSkeletonBounds.height().toInt()
    }

    /**
     * Recomputes the fit right away for the new size, whether or not fitDirty is set.
     */
    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        Log.d(TAG, "onBoundsChange: bounds: ${bounds.toShortString()}, mSkeletonBounds: $mSkeletonBounds")

        val dstWidth = bounds.width()
        val dstHeight = bounds.height()

        updateFitTransform(intrinsicWidth, intrinsicHeight, dstWidth, dstHeight)
    }

    override fun draw(canvas: Canvas) {
        var hasAnimation = false
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()

        if (hasNativeInstance) {
            canvas.save()
            // Moves the origin to the middle of the bounds and flips y, so native coordinates
            // centered on the drawable with y pointing up land correctly.
            canvas.translate((width / 2).toFloat(), (height / 2).toFloat())
            canvas.scale(1f, -1f)
            // drawColor fills the whole clip regardless of the transform above.
            canvas.drawColor(backgroundColor)

            if (fitDirty) {
                updateFitTransform(intrinsicWidth, intrinsicHeight, width, height)
            }

            val renderActions = synchronized(this) {
                // Advances the animation by a fixed step of one frame interval in seconds (≈ 0.033
                // s at 30 fps), not by real elapsed time.
                Skeleton.update(nativeInstance, getFrameInterval() * 0.001f)
            }
            if (renderActions != null) {
                for (renderAction in renderActions) {
                    // A texture is looked up per action by the path it reports and wrapped in a
                    // clamped BitmapShader, so the UVs sample that bitmap.
                    skeletonData?.loadTexture(context, renderAction.getTexturePath())?.let {
                        paint.shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    }

                    paint.isAntiAlias = true
                    paint.xfermode = blendHelper.toXfermode(renderAction.getBlend())

                    // An empty color list, or one whose first entry is -1, passes null so
                    // drawVertices uses no per-vertex colors.
                    val colorArray =
                        if (renderAction.getColors().isEmpty() || (renderAction.getColors()[0] == -1)) null else renderAction.getColors()

                    canvas.drawVertices(
                        Canvas.VertexMode.TRIANGLES,
                        renderAction.getVerts().size,
                        renderAction.getVerts(),
                        0,
                        renderAction.getUvs(),
                        0,
                        colorArray,
                        0,
                        null,
                        0,
                        0,
                        paint
                    )
                    // ORed across all actions: one animating action is enough to keep scheduling
                    // frames.
                    hasAnimation = hasAnimation or renderAction.getHasAnimation()
                }
            }
            canvas.restore()
        }

        // The next redraw is posted a full frame interval ahead, because no draw cost is
        // subtracted here.
        if (isRunning && hasAnimation && isVisible) {
            unscheduleSelf(frameCallback)
            scheduleSelf(
                frameCallback,
                SystemClock.uptimeMillis() + getFrameInterval().toLong()
            )
            scheduled = true
        } else {
            scheduled = false
            Log.d(
                TAG,
                "skip running, isRunning $isRunning, hasAnimation $hasAnimation, isVisible $isVisible"
            )
        }
    }

    /**
     * Holds the caller's transform from setMatrix. Identity means none was given.
     */
    private val matrix = Matrix()

    private fun updateFitTransform(
        width: Int,
        height: Int,
        dstWidth: Int,
        dstHeight: Int
    ) {
        val x = 0f
        val y = 0f

        // Offsets that move the skeleton box's center to the origin. Bounds left -100, top 0, size
        // 200x100 give offsetX 0 and offsetY -50.
        val offsetX = x - (mSkeletonBounds.width() * 0.5f + mSkeletonBounds.left)
        val offsetY = y - (mSkeletonBounds.height() * 0.5f + mSkeletonBounds.top)

        var scaleX: Float
        var scaleY: Float
        val dx: Float
        val dy: Float
        when (fit) {
            FitType.FILL -> {
                scaleY = dstHeight / height.toFloat()
                scaleX = dstWidth / width.toFloat()
                dx = offsetX
                dy = offsetY
            }
            // Uniform scale that fits inside the target. A 200x100 skeleton in a 400x400 target
            // gives scales 2 and 4, so both become 2.
            FitType.CONTAIN -> {
                scaleY = dstHeight / height.toFloat()
                scaleX = dstWidth / width.toFloat()
                scaleY = min(scaleX, scaleY)
                scaleX = scaleY
                dx = offsetX
                dy = offsetY
            }
            // Uniform scale that fills the target and may crop. The same 200x100 in 400x400 gives
            // 4.
            FitType.COVER -> {
                scaleY = dstHeight / height.toFloat()
                scaleX = dstWidth / width.toFloat()
                scaleY = max(scaleX, scaleY)
                scaleX = scaleY
                dx = offsetX
                dy = offsetY
            }
            FitType.FIT_WIDTH -> {
                scaleX = dstWidth / width.toFloat()
                scaleY = scaleX
                dx = offsetX
                dy = offsetY
            }
            FitType.FIT_HEIGHT -> {
                // Uses the height ratio for both axes, so width may overflow or leave gaps.
                scaleX = dstHeight / height.toFloat()
                scaleY = scaleX
                dx = offsetX
                dy = offsetY
            }
            // Like CONTAIN but never enlarges. 200x100 in 400x400 gives min(2, 4) = 2, then min(2,
            // 1) = 1.
            FitType.SCALE_DOWN -> {
                scaleY = dstHeight / height.toFloat()
                scaleX = dstWidth / width.toFloat()
                scaleY = min(scaleX, scaleY)
                scaleX = min(scaleY, 1f)
                scaleY = scaleX
                dx = offsetX
                dy = offsetY
            }
            else -> {
                if (matrix.isIdentity) {
                    scaleX = 1f
                    scaleY = 1f
                    dx = offsetX
                    dy = offsetY
                } else {
                    val values = FloatArray(9)
                    matrix.getValues(values)
                    Log.d(TAG, "$matrix\n")
                    // Only scale and translation are taken from the matrix; rotation and skew
                    // entries are ignored.
                    scaleX = values[Matrix.MSCALE_X]
                    scaleY = values[Matrix.MSCALE_Y]
                    dx = values[Matrix.MTRANS_X]
                    dy = values[Matrix.MTRANS_Y]
                    Log.d(TAG, "use matrix fit, scaleX=$scaleX, scaleY=$scaleY, dx=$dx, dy=$dy")
                    if (abs(dx) > bounds.width() / 2 || abs(dy) > bounds.height()) {
                        Log.w(TAG, "Offset position($dx, $dy) is out of bounds$bounds")
                    }
                }
            }
        }
        if (nativeInstance != 0L) {
            Skeleton.setScale(nativeInstance, scaleX, scaleY)
            val flippedDx: Float
            val flippedDy: Float
            // For the named fits the centering offset is in skeleton units, so it is multiplied by
            // the scale. With FitType.NONE it is used as is. The CONTAIN example gives (0 * 2, -50
            // * 2) = (0, -100).
            if (fit == FitType.NONE) {
                flippedDx = dx
                flippedDy = dy
            } else {
                flippedDx = dx * scaleX
                flippedDy = dy * scaleY
            }
            Log.d(
                TAG,
                "scaleX=$scaleX, scaleY=$scaleY, dx=$flippedDx, dy=$flippedDy"
            )
            Skeleton.setPosition(nativeInstance, flippedDx, flippedDy)
        }
        // Cleared even without a native instance, so the next draw will not recompute the fit
        // until fit or matrix change or the bounds change.
        fitDirty = false
    }

    @Keep
    fun getTexture(path: String?): Bitmap? = skeletonData?.loadTexture(context, path)

    override fun setAlpha(alpha: Int) {
        Log.d(TAG, "setAlpha $alpha")
    }

    override fun getOpacity(): Int {
        // Always reported as translucent, because the skeleton rarely covers every pixel of its
        // bounds.
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        Log.d(TAG, "setColorFilter $colorFilter")
    }

    val hasNativeInstance: Boolean
        get() = nativeInstance != 0L
}
