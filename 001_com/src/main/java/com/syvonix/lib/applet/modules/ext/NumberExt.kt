package com.syvonix.lib.applet.modules.ext

/** The value, or zero when there is none. */
fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZero(): Double = this ?: 0.0

/** The value as the type the caller expects (e.g. a system service). */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.cast(): T = this as T

/** True when the text is a whole number (e.g. a font weight "700"), so toInt() will not throw. */
fun String.isNumber(): Boolean = toIntOrNull() != null

/** The value, or [default] when there is none. */
fun Int?.intOf(default: Int): Int = this ?: default

/** True when there is a value and it is [other]. */
fun Int?.equalsTo(other: Int): Boolean = this == other

/** dp to px at the display's density; the "not given" value [default] stays as it is. */
fun Double.dpToPxF(default: Double): Double =
    if (this == default) default else this * android.content.res.Resources.getSystem().displayMetrics.density

fun <T> T.isOneOf(vararg values: T): Boolean = this in values

/** A number read by JSONObject.optDouble: NaN (absent or not a number) gives [default]. */
fun Double.orDefault(default: Number): Double = if (isNaN()) default.toDouble() else this

/** True when the error code's level-1 code (its first digit) is [level]. */
fun Int.hasLevel1ErrorCode(level: Int): Boolean = toString().first().digitToIntOrNull() == level
