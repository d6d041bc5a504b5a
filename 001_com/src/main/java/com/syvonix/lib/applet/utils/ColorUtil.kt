package com.syvonix.lib.applet.utils

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Colours written the way applets write them: "#rgb", "#rrggbb", "#rrggbbaa" or
 * "rgb(r, g, b)" / "rgba(r, g, b, a)".
 */
object ColorUtil {

    /** Whether the colour is light, i.e. dark text belongs on it. */
    @JvmStatic
    fun isLightColor(color: Int): Boolean {
        val luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
        return luminance >= 128
    }

    @JvmStatic
    fun parseColor(color: String?): Int = parseRGBA(color, Color.BLACK)

    @JvmStatic
    @JvmOverloads
    fun parseRGBA(color: String?, default: Int = Color.BLACK): Int = parseRGBSafely(color) ?: default

    /** The colour, or null when the text is not one. */
    @JvmStatic
    fun parseRGBSafely(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        val text = color.trim()
        return try {
            when {
                text.startsWith("#") -> parseHex(text.substring(1))
                text.startsWith("rgb", true) -> parseRgbFunction(text)
                else -> Color.parseColor(text)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** The colour drawn over [background]: its alpha blended away. */
    @JvmStatic
    fun composeColor(color: Int, background: Long): Int {
        val bg = background.toInt()
        val alpha = Color.alpha(color) / 255f
        fun mix(front: Int, back: Int) = (front * alpha + back * (1 - alpha)).roundToInt()
        return Color.argb(
            255,
            mix(Color.red(color), Color.red(bg)),
            mix(Color.green(color), Color.green(bg)),
            mix(Color.blue(color), Color.blue(bg))
        )
    }

    @JvmStatic
    fun composeColor(color: Int, background: Int): Int = composeColor(color, background.toLong())

    private fun parseHex(hex: String): Int? {
        val full = when (hex.length) {
            3 -> hex.map { "$it$it" }.joinToString("") + "ff"
            6 -> hex + "ff"
            8 -> hex
            else -> return null
        }
        val value = full.toLong(16)
        val r = (value shr 24 and 0xFF).toInt()
        val g = (value shr 16 and 0xFF).toInt()
        val b = (value shr 8 and 0xFF).toInt()
        val a = (value and 0xFF).toInt()
        return Color.argb(a, r, g, b)
    }

    private fun parseRgbFunction(text: String): Int? {
        val parts = text.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
        if (parts.size < 3) return null
        val r = parts[0].toFloat().roundToInt()
        val g = parts[1].toFloat().roundToInt()
        val b = parts[2].toFloat().roundToInt()
        val a = if (parts.size > 3) (parts[3].toFloat() * 255).roundToInt() else 255
        return Color.argb(a.coerceIn(0, 255), r.coerceIn(0, 255), g.coerceIn(0, 255), b.coerceIn(0, 255))
    }
}
