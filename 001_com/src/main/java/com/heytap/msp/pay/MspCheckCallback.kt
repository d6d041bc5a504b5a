/*
 * Receives the filled-in pay response once the check step has finished.
 */
package com.heytap.msp.pay

interface MspCheckCallback {
    fun onDone(payPerResponse: PayPerResponse)
}
