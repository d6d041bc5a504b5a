package com.heytap.common.iinterface

/** Told the measured speeds (KB/s) and the limit state of each direction, once per sample period. */
interface SpeedListener {
    fun upSpeedCallback(speed: Double, state: Int)

    fun downSpeedCallback(speed: Double, state: Int)
}
