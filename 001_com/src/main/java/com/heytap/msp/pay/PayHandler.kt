/*
 * Sends a pay or pre-order request either straight to PaySdkManager or through a check run by
 * PaySdkCore.mspCheck, and reports back through a PayCallback. The direct path and the error paths
 * call finish at once. On the check path, handleRequest returns early, handleCheckResult fills
 * result and params, and the supplied MspCheckCallback then calls finish.
 */
package com.heytap.msp.pay

import android.content.Context
import android.content.Intent
import android.os.Build
import com.client.platform.opensdk.pay.PayRequest
import com.heytap.msp.bean.BizRequest
import com.heytap.msp.bean.Request
import com.heytap.msp.bean.Response
import com.heytap.msp.sdk.base.MspSdkManager
import com.heytap.msp.sdk.base.common.log.MspLog
import com.oplus.pay.opensdk.PaySdkCore
import com.oplus.pay.opensdk.PaySdkManager
import com.oplus.pay.opensdk.chain.ICheck
import com.oplus.pay.opensdk.eum.PaySdkEnum
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.utils.Resource

object PayHandler {
    /**
     * Starts as a success and only overwrites code and message on failure.
     */
    fun handleRequest(request: Request, mspPay: Boolean, callback: PayCallback) {
        val response = PayPerResponse()
        response.response = Response.create(0, "success")
        // Uses the current context if there is one, else the default; with neither, the response
        // gets code 30507 and no pay call is made.
        var context = MspSdkManager.getInstance().getCurrentContext()
        if (context == null) {
            context = MspSdkManager.getInstance().getDefaultContext()
        }
        if (context == null) {
            MspLog.error("PayHandler", "context is null")
            response.response.code = 30507
            response.response.message = "unknown error"
        } else {
            when (request.bizRequest.methodName) {
                "payPreOder" -> {
                    val bizRequest = request.bizRequest as BizRequest<PreOrderParameters>
                    val preOrderParameters = bizRequest.originalRequest
                    // Returns early so finish is not called twice; PreOrderCallback calls it once
                    // the check completes.
                    if (mspPay) {
                        startMspPay(
                            context,
                            preOrderParameters,
                            response,
                            PreOrderCallback(bizRequest, context, callback)
                        )
                        return
                    }
                    PaySdkManager.payPreOder(context, preOrderParameters)
                }

                "pay" -> {
                    val bizRequest = request.bizRequest as BizRequest<PayRequest>
                    val payRequest = bizRequest.originalRequest
                    if (mspPay) {
                        startMspPay(
                            context,
                            payRequest,
                            response,
                            PayRequestCallback(bizRequest, callback)
                        )
                        return
                    }
                    PaySdkManager.pay(context, payRequest)
                }

                else -> {
                    // Any other method name sends nothing and reports code 30505.
                    response.response.code = 30505
                    response.response.message = "method not match"
                }
            }
        }
        finish(response, callback)
    }

    fun startMspPay(
        context: Context,
        payParam: Any,
        response: PayPerResponse,
        callback: MspCheckCallback
    ) {
        MspLog.i("PayHandler", "mspPay start")
        // Wraps handleCheckResult so the SDK's check result fills this same response before the
        // given MspCheckCallback runs.
        val processorCallback = ICheck.CheckCallback { result ->
            handleCheckResult(
                response,
                callback,
                result
            )
        }
        // Both calls pass the same package and first action; only the last action differs,
        // single_pay for a PayRequest and pre_pay for anything else, which is cast to
        // PreOrderParameters.
        if (payParam is PayRequest) {
            PaySdkCore.mspCheck(
                context,
                payParam,
                "com.heytap.htms",
                "msppay.plugin.host.startup.action.single_pay",
                "msppay.plugin.host.startup.action.single_pay",
                false,
                processorCallback
            )
        } else {
            PaySdkCore.mspCheck(
                context,
                payParam as PreOrderParameters,
                "com.heytap.htms",
                "msppay.plugin.host.startup.action.single_pay",
                "msppay.plugin.host.startup.action.pre_pay",
                false,
                processorCallback
            )
        }
    }

    private fun handleCheckResult(
        response: PayPerResponse,
        callback: MspCheckCallback,
        result: Resource<Intent>?
    ) {
        // A null result or any code other than CheckSuccess counts as failure, which leaves params
        // empty.
        if (result?.code == PaySdkEnum.CheckSuccess.code) {
            MspLog.debug("PayHandler", "pay request check success")
            response.result = true
            val intent = (result.data as Intent).setPackage("com.heytap.htms")
            // Clear FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // removeFlags exists only from API 26.
                intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                // Example: flags 0x10000001 become 0x00000001, since NEW_TASK is 0x10000000 and
                // only that bit is masked out.
                intent.flags = intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
            }
            // Serializes the adjusted intent to a URI string, which the callbacks later copy into
            // the request as its second method parameter.
            response.params = intent.toUri(0)
        } else {
            response.result = false
            MspLog.debug(
                "PayHandler",
                "pay request check failed,reason:" + result?.code
            )
        }
        callback.onDone(response)
    }

    fun finish(response: PayPerResponse, callback: PayCallback?) {
        // Clears data on every path before handing the response to the callback, which may be
        // null.
        response.response.data = ""
        callback?.onCall(response)
    }
}
