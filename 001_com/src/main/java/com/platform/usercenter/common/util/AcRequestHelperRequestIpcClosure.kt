/*
 * Receives the answer to one IPC request and turns it into a call on callback. It refreshes the
 * SDK config from the result Bundle and may record a trace entry. It then hands the result to
 * ResultHelper.analyzeResult with an IpcResultCallback built from the constructor values and an
 * error lambda. The error lambda unregisters callbackWrapper and either starts a jump through
 * AcRequestHelper.jumpIntent or reports an error response.
 */
package com.platform.usercenter.common.util

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.calnotec.BinderProvider
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.ipc.ResultHelper
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.account.ams.trace.Chain
import java.lang.ref.WeakReference

/**
 * With a null Handler, onReceiveResult is not posted to a looper but runs on the thread that
 * delivers the result.
 */
class AcRequestHelperRequestIpcClosure<R>(
    private val context: Context,
    private val addTrace: Boolean,
    private val chain: Chain?,
    private val request: IpcRequest,
    private val callbackWrapper: AcInnerCallbackWrapper,
    private val responseClass: Class<R>,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<R?>>,
    private val needJump: Boolean,
    private val contextRef: WeakReference<out Context>?,
) : ResultReceiver(null) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        AcRequestHelper.updateSdkConfig(context, resultData)
        val ret = resultData.getString("KEY_RESULT")
        val msg = resultData.getString("Message")
        if (addTrace) {
            // A trace entry is added only when addTrace is set and chain is non-null. Start and
            // end times are the same instant, and only whether KEY_RESULT was present is recorded,
            // not its content.
            chain?.add(
                context,
                AcTraceHelper.mapOfIpcResponse(request.requestType, resultCode, msg),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "AcRequestHelper_ipcResponse",
                null,
                null,
                if (ret == null) "empty" else "not empty"
            )
        }
        ResultHelper.analyzeResult(resultCode, resultData, IpcResultCallback(
                callbackWrapper, ret, responseClass, resultCode, traceId, callback
            )) { code, errorMsg ->
            AcLogUtil.e(
                "AcRequestHelper",
                "onReceiveResult error: code $code, msg $errorMsg, traceId: $traceId"
            )
            BinderProvider.unregister(callbackWrapper)
            // Only code -32001 reads a jump action from resultData; any other code goes straight
            // to callback with its message.
            if (code == -32001) {
                val jumpIntent = ResultHelper.getJumpAction(resultData)
                if (needJump) {
                    AcRequestHelper.jumpIntent(contextRef, jumpIntent, this, callback)
                } else {
                    AcLogUtil.e(
                        "AcRequestHelper", "jumpIntent failed: needJump is false"
                    )
                    // A jump is not allowed here, so the caller gets ERROR_JUMP_CONTEXT_ERROR in
                    // place of the original code.
                    callback.call(
                        AcApiResponse(
                            ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.code, ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.remark
                        )
                    )
                }
            } else {
                callback.call(AcApiResponse(code, errorMsg))
            }
        }
    }
}
