/*
 * Pairs a service UUID with its characteristics; unlike those characteristic fields, neither may
 * be null.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class BluetoothService(
    val uuid: String,
    val characteristics: List<BluetoothCharacteristic>
)
