package com.oplus.nearx.track.internal.common

/**
 * How a tracked event is uploaded: in timed batches, at once, or in hash batches.
 */
enum class UploadType(private val value: Int) {
    TIMING(1),
    REALTIME(2),
    HASH(3);

    fun value(): Int = value
}
