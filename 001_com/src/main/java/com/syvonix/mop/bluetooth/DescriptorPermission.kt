/*
 * Read and write flags are nullable, so either can be left unset.
 */
package com.syvonix.mop.bluetooth

import androidx.annotation.Keep

@Keep
data class DescriptorPermission(
    val write: Boolean?,
    val read: Boolean?
)
