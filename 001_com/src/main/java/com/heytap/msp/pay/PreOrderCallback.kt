/*
 * Copies a successful check's intent string into the pre-order request, may switch its method
 * name, then finishes the response.
 */
package com.heytap.msp.pay

import android.content.Context
import com.heytap.msp.bean.BizRequest
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.utils.PaySdkUtil

class PreOrderCallback(
    private val request: BizRequest<PreOrderParameters>,
    private val context: Context?,
    private val callback: PayCallback,
) : MspCheckCallback {
    override fun onDone(payPerResponse: PayPerResponse) {
        if (payPerResponse.result) {
            request.methodParams2 = payPerResponse.params
            request.methodParamsClass2 = String::class.java.name
        }
        // Fall back to single pay when the pre-pay action is not available
        if (!PaySdkUtil.existApkFromAction(
                context, "com.heytap.htms",
                "msppay.plugin.host.startup.action.pre_pay"
            )
        ) {
            // The availability test runs whether or not the check succeeded, and the rename
            // changes the shared request object for everything else that holds it.
            request.methodName = "pay"
        }
        PayHandler.finish(payPerResponse, callback)
    }
}
