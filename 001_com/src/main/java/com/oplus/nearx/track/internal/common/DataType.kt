package com.oplus.nearx.track.internal.common

/**
 * Kind of a tracked event, stored in the data_type column: business events or the SDK's own
 * technical events.
 */
enum class DataType(private val value: Int) {
    BIZ(1),
    TECH(2);

    fun value(): Int = value
}
