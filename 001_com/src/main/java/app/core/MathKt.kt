package app.core

/**
 * The [Double] value that is closer than any other to *e*, the base of the natural logarithms.
 */
public const val E: Double = 2.718281828459045

/**
 * Converts the [Double] value to [Int] by throwing away the decimal part, or clamping to integer bounds.
 */
@SinceKotlin("1.2")
public inline fun Double.toInt(): Int = toInt()

/**
 * Converts the [Float] value to [Int] by throwing away the decimal part, or clamping to integer bounds.
 */
@SinceKotlin("1.2")
public inline fun Float.toInt(): Int = toInt()

/**
 * Converts the [Double] value to [Long] by throwing away the decimal part, or clamping to the [Long] bounds.
 */
@SinceKotlin("1.2")
public inline fun Double.toLong(): Long = toLong()

/**
 * Returns the absolute value of the given value.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun Int.abs(): Int = kotlin.math.abs(this)

/**
 * Returns the absolute value of the given value.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun Long.abs(): Long = kotlin.math.abs(this)

/**
 * The [Double] value that is closer than any other to *pi* (&#960;), the ratio of the circumference of a circle to its diameter.
 */
public const val PI: Double = 3.141592653589793
