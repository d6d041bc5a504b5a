/*
 * Declares a closed range whose contains and isEmpty checks rely on the implementer's
 * lessThanOrEquals rather than compareTo.
 */
package app.core

@SinceKotlin("1.1")
interface ClosedFloatingPointRange<T : Comparable<T>> : ClosedRange<T> {
    fun lessThanOrEquals(a: T, b: T): Boolean

    override fun contains(value: T): Boolean =
        lessThanOrEquals(start, value) && lessThanOrEquals(value, endInclusive)

    override fun isEmpty(): Boolean = !lessThanOrEquals(start, endInclusive)
}
