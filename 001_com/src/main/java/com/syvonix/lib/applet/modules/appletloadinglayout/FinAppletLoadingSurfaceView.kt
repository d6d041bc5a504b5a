/*
 * Draws a looping loading indicator on its own translucent surface: a thin ring with a dot that
 * travels once around it per animation period. Surface callbacks and visibility changes drive the
 * lifecycle. surfaceCreated starts a loop through runAsync that turns elapsed time into progress
 * and calls drawFrame, while surfaceDestroyed or a change to GONE posts a stop that clears the
 * running flag and wipes the surface. The running flag and pendingRunnable let a restart cancel a
 * stop that has not run yet, and they make a repeated start or stop do nothing.
 */
package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.dpToPx
import com.syvonix.lib.applet.modules.ext.isNullOrFalse
import com.syvonix.lib.applet.modules.ext.runAsync

/**
 * SurfaceView实现绘制进度条效果
 */
class FinAppletLoadingSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    /**
     * Fraction of one lap in 0..1 after interpolation, written by the drawing loop and read by
     * drawFrame for the dot position.
     */
    private var progress = 0f

    /**
     * Volatile because the drawing loop polls it while start, stop and drawFrame change it.
     */
    @Volatile
    private var running = false
    /**
     * Set only while a posted stop has not yet run.
     */
    private var pendingRunnable: Runnable? = null

    private var holder: SurfaceHolder? = null

    private var borderWidth = 0       // 圆环的宽度
    private var dotWidth = 0          // 小球的宽度
    private var radius = 0f           // 小球的半径
    /**
     * Also the white ring's stroke width; the filled dot is shrunk by this amount so that the ring
     * ends exactly at the dot radius.
     */
    private val inset: Int            // 白色小圆的缩进

    private var animationDuration = 0L                      // 动画的持续时间
    private var animationInterpolator: Interpolator         // 动画插值方法

    private val trackPaint: Paint                           // 圆环画笔
    private val dotPaint: Paint                             // 小球画笔
    private val innerPaint: Paint                           // 白色小圆画笔

    /**
     * Holds the ring arc after the first sized frame; pathMeasure and pathLength describe this
     * same arc.
     */
    private val path = Path()
    private val pathMeasure = PathMeasure()
    private var pathLength = 0f
    private val position = FloatArray(2)

    init {
        // Keeps the surface above the window so that the transparent clears show what lies behind
        // it.
        setZOrderOnTop(true)
        holder = getHolder()
        holder?.let {
            it.setFormat(PixelFormat.TRANSLUCENT)
            it.addCallback(this)
        }
        borderWidth = dpToPx(0.5f)
        dotWidth = dpToPx(12f)
        radius = dotWidth / 2f
        inset = dpToPx(1.5f)
        animationDuration = 1500
        animationInterpolator = LinearInterpolator()
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_dedede)
        }
        dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.color_4285f4)
        }
        innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = inset.toFloat()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE stops drawing; INVISIBLE leaves the loop running.
        if (visibility == View.GONE) {
            scheduleStop()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A surface created while the view is not shown does not start the loop.
        if (!isShown) {
            return
        }
        startAnimation()
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        scheduleStop()
    }

    /**
     * 开始绘制动画
     */
    private fun startAnimation() {
        // A stop still pending is cancelled, so the thread it would have stopped keeps drawing
        // instead of being ended after this restart.
        pendingRunnable?.let {
            removeCallbacks(it)
            pendingRunnable = null
        }

        if (running) {
            return
        }

        running = true
        runAsync {
            var mAnimationLastTime = System.currentTimeMillis()
            // Example with a 1500 ms duration and a linear interpolator: 750 ms after the lap
            // start, progress is 0.5. Once 1500 ms or more have passed, progress is clamped to 1
            // and the lap start is reset, so the next frame begins again near 0.
            while (running) {
                val passTime = (System.currentTimeMillis() - mAnimationLastTime).toFloat()
                progress = passTime / animationDuration
                if (progress >= 1f) {
                    progress = 1f
                    mAnimationLastTime = System.currentTimeMillis()
                }
                // The interpolator is read on every frame, so a new one takes effect on the next
                // frame.
                progress = animationInterpolator.getInterpolation(progress)
                drawFrame()
            }
        }
    }

    private fun drawFrame() {
        // When the surface is not valid the loop is ended here, not only this frame.
        if (holder?.surface?.isValid.isNullOrFalse) {
            running = false
            return
        }
        val canvas = try {
            // A null canvas skips this frame without posting, and the loop simply tries again.
            holder?.lockCanvas() ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The arc is built once from the first nonzero width, so later size or border changes do
        // not rebuild it; a zero width posts the locked canvas back and returns.
        if (pathLength == 0f) {
            val w = width
            if (w == 0) {
                try {
                    holder?.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            // The square uses the width for both sides and is inset by the dot radius so that the
            // dot never crosses the edge; with a width of 100 and a radius of 6 the ring runs from
            // 6 to 94.
            val frame = RectF(
                radius,
                radius,
                w - radius,
                w - radius
            )
            // The arc starts at -45 degrees (upper right) and sweeps clockwise, so a progress of
            // 0.5 puts the dot at 135 degrees, lower left.
            path.addArc(frame, -45f, 360f)
            pathMeasure.setPath(path, false)
            pathLength = pathMeasure.length
            trackPaint.strokeWidth = borderWidth.toFloat()
        }

        // Each frame starts from a fully transparent surface so that the earlier dot positions do
        // not remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.drawPath(path, trackPaint)
        pathMeasure.getPosTan(pathLength * progress, position, null)
        val x = position[0]
        val y = position[1]
        // With a radius of 6 and an inset of 1.5, the blue fill has a radius of 4.5 and the white
        // stroke, centred at 5.25, covers 4.5 to 6.
        canvas.drawCircle(x, y, radius - inset, dotPaint)
        canvas.drawCircle(x, y, radius - inset / 2f, innerPaint)
        try {
            holder?.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scheduleStop() {
        // Does nothing when a stop is already queued or nothing is running.
        if (pendingRunnable != null || !running) return
        pendingRunnable =
            Runnable {
                // The loop sees the flag on its next check and exits after finishing any frame in
                // progress.
                running = false
                clearCanvas()
                pendingRunnable = null
            }
        post(pendingRunnable)
    }

    private fun clearCanvas() {
        if (holder?.surface?.isValid.isNullOrFalse) {
            return
        }
        val canvas = try {
            holder?.lockCanvas() ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        try {
            holder?.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置动画时长
     */
    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    /**
     * 设置动画插值方法
     */
    fun setAnimationInterpolator(interpolator: Interpolator) {
        animationInterpolator = interpolator
    }

    /**
     * 设置圆环宽度
     */
    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
    }

    /**
     * 设置小球宽度
     */
    fun setDotWidth(dotWidth: Int) {
        this.dotWidth = dotWidth
    }

}
