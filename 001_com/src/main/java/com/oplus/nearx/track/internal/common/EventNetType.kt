package com.oplus.nearx.track.internal.common

/**
 * On which networks a stored (non-realtime) event may be uploaded: any network or wifi only.
 */
enum class EventNetType(private val value: Int) {
    NET_TYPE_ALL_NET(1),
    NET_TYPE_WIFI(2);

    fun value(): Int = value
}
