package com.syvonix.lib.applet.render.bitmap

import android.graphics.Bitmap

/**
 * Canvas图象
 */
interface CanvasImage {

    /**
     * 真实的图象
     */
    val bitmap: Bitmap?

    /**
     * 图象的宽度
     */
    val width: Int
        get() = bitmap?.width ?: 0

    /**
     * 图象的高度
     */
    val height: Int
        get() = bitmap?.height ?: 0
}
