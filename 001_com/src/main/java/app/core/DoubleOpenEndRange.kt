/*
 * Half-open range of doubles, with start inclusive and end exclusive, so 1.0..<2.0 contains 1.0
 * but not 2.0. Every empty range equals every other one and hashes to -1, so 2.0..<1.0 equals
 * 5.0..<5.0.
 */
package app.core

internal class DoubleOpenEndRange(
    override val start: Double,
    override val endExclusive: Double,
) : OpenEndRange<Double> {

    fun containsDouble(value: Double): Boolean =
        lessOrEqual(start, value) && value < endExclusive

    override fun contains(value: Double): Boolean = containsDouble(value)

    /**
     * Written as a negated less-than, so a NaN bound makes the range empty, because every
     * comparison with NaN is false.
     */
    override fun isEmpty(): Boolean = !(start < endExclusive)

    override fun equals(other: Any?): Boolean {
        return other is DoubleOpenEndRange &&
            ((isEmpty() && other.isEmpty()) ||
                (start == other.start && endExclusive == other.endExclusive))
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()
    }

    override fun toString(): String = "$start..<$endExclusive"

    private fun lessOrEqual(a: Double, b: Double): Boolean = a <= b
}
