package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator

/** The refresh header's spinner: twelve spokes in the background colour, the leading one in the foreground colour, turning while animated. */
class ChrysanthemumView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private var bgColor = Color.parseColor("#1a888888")
    private var fgColor = Color.parseColor("#cc888888")
    private var step = 0
    private val animator = ValueAnimator.ofInt(0, SPOKES).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { step = it.animatedValue as Int % SPOKES; invalidate() }
    }

    fun setColors(bgColor: Int, fgColor: Int) {
        this.bgColor = bgColor
        this.fgColor = fgColor
        invalidate()
    }

    fun startAnimation() {
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        paint.strokeWidth = radius / 5f
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        for (i in 0 until SPOKES) {
            paint.color = if (i == step) fgColor else bgColor
            canvas.drawLine(0f, -radius / 2f, 0f, -radius + paint.strokeWidth / 2f, paint)
            canvas.rotate(360f / SPOKES)
        }
        canvas.restore()
    }

    companion object {
        private const val SPOKES = 12
    }
}
