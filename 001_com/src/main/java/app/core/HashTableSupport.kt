/*
 * Shared constants and helpers for hash tables; wrapNullable reuses one WrappedValue for null and
 * one for true, and allocates a fresh wrapper for every other value.
 */
@file:JvmName("HashTableSupport")

package app.core

const val GOLDEN_RATIO_HASH: Int = -1640531527

const val DEFAULT_CAPACITY: Int = 16

internal val REHASH_MARKER: SentinelValue = SentinelValue("REHASH")

private val NULL_VALUE: WrappedValue = WrappedValue(null)

private val TRUE_VALUE: WrappedValue = WrappedValue(true)

/**
 * Declared as returning Nothing, so callers can use it as an expression in any branch.
 */
internal fun throwUnsupported(): Nothing {
    throw UnsupportedOperationException("not implemented")
}

internal fun wrapNullable(v: Any?): WrappedValue = when (v) {
    null -> NULL_VALUE
    true -> TRUE_VALUE
    else -> WrappedValue(v)
}
