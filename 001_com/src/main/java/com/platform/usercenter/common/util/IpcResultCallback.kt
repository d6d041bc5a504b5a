/*
 * Completes one IPC request: when invoked, it unregisters the request's callback wrapper from
 * BinderProvider, parses the response JSON it was given at construction into clazz, and reports
 * either SUCCESS with the data or REMOTE_DATA_NULL to the caller's callback.
 */
package com.platform.usercenter.common.util

import android.os.Bundle

import com.calnotec.BinderProvider
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.tools.json.JsonUtil

class IpcResultCallback<R>(

    /**
     * 请求的回调接口（每次请求都可以提供不同的 AcCallback）.
     */
    private val callbackWrapper: AcInnerCallbackWrapper,

    /**
     * 回调的数据结果。
     */
    private val responseJson: String?,
    private val clazz: Class<R>,

    /**
     * IPC 的返回码，如失败或者成功。
     */
    private val resultCode: Int,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<R?>>,

    ) : (Bundle) -> Unit {
    /**
     * The Bundle argument is not read; the reply comes entirely from the constructor's
     * responseJson.
     */
    override fun invoke(resultData: Bundle) {
        // 首先，反注册回调函数。
        BinderProvider.unregister(callbackWrapper)
        val data = JsonUtil.stringToClass(
            responseJson, clazz)
        AcLogUtil.i(
            "AcRequestHelper",
            "onReceiveResult $resultCode, data is null? ${data == null}, traceId: $traceId"
        )

        // resultCode is only logged; the outcome depends only on whether the JSON parsed to a
        // non-null object.
        if (data == null) {
            callback.call(AcApiResponse(ResponseEnum.REMOTE_DATA_NULL.code, ResponseEnum.REMOTE_DATA_NULL.remark))
        } else {
            callback.call(AcApiResponse(ResponseEnum.SUCCESS.code, data = data))
        }
    }
}
