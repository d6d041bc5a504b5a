/*
 * Flags read and write access, and whether each one needs encryption.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class CharacteristicPermission(
    val readable: Boolean,
    val writeable: Boolean,
    val readEncryptionRequired: Boolean,
    val writeEncryptionRequired: Boolean
)
