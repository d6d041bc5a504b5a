package app.core

/**
 * An unsigned int from a floating value, kept in an Int: negatives give 0, too large ones UInt.MAX_VALUE.
 */
object FloatingHash {
    fun of(value: Float): Int = value.toUInt().toInt()

    fun of(value: Double): Int = value.toUInt().toInt()
}
