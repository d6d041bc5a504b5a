/*
 * Abstracts the drawing surface behind a canvas context: it provides the Android canvas and
 * context, the logical and physical sizes, and translate, readiness and flush operations. The
 * per-axis density is physical size over logical size, so 1080 physical pixels across 360 logical
 * units gives a densityX of 3.
 */
package com.syvonix.lib.applet.canvas2

import android.content.Context
import android.graphics.Canvas
import com.syvonix.lib.applet.canvas.ops.CanvasContext
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.LogicSize

internal interface CanvasHost {

    val canvasId: String

    val canvasContext: CanvasContext

    val androidCanvas: Canvas


    val androidContext: Context

    /**
     * 不同分辨率的MDPI,HDPI,XHDPI,XXXHDPI等 ，宽度密度
     */
    val densityX: Float
        get() = physicalSize.width.toFloat() / logicSize.width

    /**
     * 不同分辨率的MDPI,HDPI,XHDPI,XXXHDPI等 ，高度密度
     */
    val densityY: Float
        get() = physicalSize.height.toFloat() / logicSize.height

    /**
     * 画布逻辑尺寸
     */
    val logicSize: LogicSize

    /**
     * 画布物理尺寸
     */
    val physicalSize: CanvasSize


    /**
     * 屏幕类型
     */
    val screenType: Int

    fun translate(x: Float, y: Float)

    fun isReady(): Boolean

    fun flush()

    companion object
}
