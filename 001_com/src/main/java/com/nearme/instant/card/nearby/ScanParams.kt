/*
 * Serializable holder of Bluetooth scan settings, built by startScanner from Bundle integers.
 */
package com.nearme.instant.card.nearby

import java.io.Serializable

data class ScanParams(
    var type: Int = 0,
    var scanCallbackSpeed: Int,
    var scanAgeAliveTime:Int,
    var scanMinRssi: Int,
    var maxNum: Int = 200)  : Serializable {
    companion object{
        private const val serialVersionUID: Long = 1L
    }
}
