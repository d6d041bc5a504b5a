package com.heytap.nearx.uikit.internal.utils

import android.graphics.Path
import android.graphics.RectF

/**
 * Builds the rounded-rectangle outline the hint red dot themes fill.
 */
class NearRoundRectUtil private constructor() {

    fun getPath(rect: RectF, radius: Float): Path =
        Path().apply { addRoundRect(rect, radius, radius, Path.Direction.CW) }

    fun getPath(rect: RectF, radius: Int): Path = getPath(rect, radius.toFloat())

    companion object {
        private val INSTANCE = NearRoundRectUtil()

        @JvmStatic
        fun getInstance(): NearRoundRectUtil = INSTANCE
    }
}
