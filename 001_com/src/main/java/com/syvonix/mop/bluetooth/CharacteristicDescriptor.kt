/*
 * Describes one descriptor by UUID, with optional permissions and string value.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class CharacteristicDescriptor(
    val uuid: String,
    val permission: DescriptorPermission?,
    val value: String?
)
