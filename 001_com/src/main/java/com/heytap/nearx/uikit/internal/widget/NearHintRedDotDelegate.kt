package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

/**
 * Measures and draws a hint red dot (a point, a number or a text) in one theme's style.
 */
interface NearHintRedDotDelegate {
    fun initDelegate(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int)

    fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF)

    fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF)

    fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF, textSize: Int, radius: Int)

    fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF, textSize: Int, radius: Int)

    fun drawPointWithFadeNumber(canvas: Canvas, fadeOutNum: Int, fadeOutAlpha: Int, fadeInNum: Int, fadeInAlpha: Int, rectF: RectF?)

    fun getViewWidth(pointMode: Int, pointNumber: Int): Int

    fun getViewWidth(pointMode: Int, pointNumber: String): Int

    fun getViewHeight(pointMode: Int, pointNumber: Int): Int

    fun getViewHeight(pointMode: Int, pointNumber: String): Int
}
