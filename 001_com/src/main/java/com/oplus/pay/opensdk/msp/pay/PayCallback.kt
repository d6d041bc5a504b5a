/*
 * Receives the PayPerResponse that a payment handler produces.
 */
package com.oplus.pay.opensdk.msp.pay

internal interface PayCallback {

    fun onCall(response: PayPerResponse)
}
