/*
 * Receives the final pay response that is handed back to the request's caller.
 */
package com.heytap.msp.pay

interface PayCallback {
    fun onCall(response: PayPerResponse)
}
