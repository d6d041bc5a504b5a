/*
 * Describes one characteristic by UUID, with optional properties, permission, value and
 * descriptors; @Keep stops shrinkers from removing or renaming it.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class BluetoothCharacteristic(
    val uuid: String,
    val properties: CharacteristicProperties?,
    val permission: CharacteristicPermission?,
    val value: String?,
    val descriptors: List<CharacteristicDescriptor>?
)
