/*
 * Immutable, Serializable value grouping the settings for one BLE scan, with serialVersionUID
 * pinned at 1.
 */
package org.brivirel.features.nearby

import java.io.Serializable

data class BleScanParams(
    val maxNumber: Int,
    val inOrder: Boolean,
    val scanCallbackSpeed: Int,
    val scanAgeAliveTime: Int,
    val scanMinRssi: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
