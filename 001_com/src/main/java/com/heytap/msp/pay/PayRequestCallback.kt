/*
 * Copies a successful check's intent string into the pay request as a String parameter, then
 * finishes the response either way.
 */
package com.heytap.msp.pay

import com.client.platform.opensdk.pay.PayRequest
import com.heytap.msp.bean.BizRequest

class PayRequestCallback(
    private val request: BizRequest<PayRequest>,
    private val callback: PayCallback,
) : MspCheckCallback {
    override fun onDone(payPerResponse: PayPerResponse) {
        if (payPerResponse.result) {
            request.methodParams2 = payPerResponse.params
            request.methodParamsClass2 = String::class.java.name
        }
        PayHandler.finish(payPerResponse, callback)
    }
}
