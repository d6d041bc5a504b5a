/*
 * Describes one device by name, id and RSSI, with advertisement fields that may be null.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class Device(
    val name: String,
    val deviceId: String,
    val RSSI: Int,
    val advertisData: String?,
    val advertisServiceUUIDs: List<String>?,
    val localName: String?,
    val serviceData: Map<String, Any>?
)
