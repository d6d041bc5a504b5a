package com.syvonix.lib.applet.modules.ext

import android.content.Context
import kotlin.math.roundToInt

/**
 * Number and size helpers for values from applet parameters, which may be missing.
 */
object DimensionUtils2 {

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orZero(value: Float?): Float = value ?: 0f

    @JvmStatic
    fun orZero(value: Double?): Double = value ?: 0.0

    @JvmStatic
    fun orDefault(value: Double?, default: Double): Double = value ?: default

    @JvmStatic
    fun orDefault(value: Float?): Float = value ?: 0f

    @JvmStatic
    fun orDefault(value: Int?): Int = value ?: 0

    @JvmStatic
    fun toDefaultIfNull(value: Float?, default: Float): Float = value ?: default

    @JvmStatic
    fun toDefaultIfNull(value: Int?, default: Int): Int = value ?: default

    @JvmStatic
    fun toNumber(value: Number?): Number = value ?: 0

    @JvmStatic
    fun toNumber(value: Number?, default: Number): Number = value ?: default

    /** A size of the applet (in dp) in pixels of this screen. */
    @JvmStatic
    fun toPx(value: Number, context: Context): Int = (value.toFloat() * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun convert(value: Number, context: Context): Float = value.toFloat() * context.resources.displayMetrics.density

    @JvmStatic
    fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density

    /** A size read from media metadata; missing or negative gives 0. */
    @JvmStatic
    fun normalize(value: Int?): Int = if (value == null || value < 0) 0 else value
}

/** A size of the applet (in dp) in pixels of this screen. */
fun Number.toPx(context: Context): Int = DimensionUtils2.toPx(this, context)
