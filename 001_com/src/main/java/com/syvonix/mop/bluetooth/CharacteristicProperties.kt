/*
 * Five independent flags for the write, read, notify and indicate operations supported.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class CharacteristicProperties(
    val write: Boolean,
    val writeNoResponse: Boolean,
    val read: Boolean,
    val notify: Boolean,
    val indicate: Boolean
)
