/*
 * Both entry points look up the AuthResponse cached under "AuthLocal" for appId, and a missing
 * entry is reported as ERROR_NOT_AUTH. getId answers synchronously; when the cache lacks an id, it
 * derives one from the token. requestBasicInfo also passes a per-app frequency check before
 * sending an IPC request built from environment basic info plus the caller's app id and key. The
 * frequency controller lives in the companion object, so all instances share it, and it is fed
 * each IPC result.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.BasicInfoBean
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

/**
 * Reads account data of an app.
 * [TokenHolder.getId] reads the id from the locally cached auth response and returns it directly.
 * [TokenHolder.requestBasicInfo] requests basic info over IPC and answers through the callback.
 */
class TokenHolder : AccountInfoRequester {

    override fun getId(context: Context, appId: String): AcApiResponse<String> {
        val response = AcRequestHelper.loadCacheToBean(context, "AuthLocal", appId, AuthResponse::class.java) as AuthResponse?
        if (response != null) {
            // An empty cached id is derived from the token through parseIdToken. When that returns
            // true, the updated response is saved back under appId, so later calls read the id
            // directly.
            if (response.id.isNullOrEmpty() && AcRequestHelper.parseIdToken(response)) {
                AcRequestHelper.saveAuthResponse(context, response, appId)
            }
            // The id is checked again after parsing. If it is still empty, the token yielded no
            // id, and PARSE_ID_ERROR is returned.
            return if (!response.id.isNullOrEmpty()){
                AcApiResponse(ResponseEnum.SUCCESS.code, data = response.id)
            } else {
                AcLogUtil.e("AcGetProfileApi", "parse token to id error. id is null!")
                AcApiResponse(ResponseEnum.PARSE_ID_ERROR.code, ResponseEnum.PARSE_ID_ERROR.remark)
            }
        } else {
            // No cached auth response means this app has not logged in through auth.
            AcLogUtil.e("AcGetProfileApi", "Can't get id for it didn't auth login")
            return AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark)
        }
    }

    override fun requestBasicInfo(
        context: Context,
        appId: String,
        appKey: String,
        traceId: String,
        callback: (AcApiResponse<AcAccountInfo>) -> Unit
    ) {
        val response = AcRequestHelper.loadCacheToBean(
            context,
            "AuthLocal",
            appId,
            AuthResponse::class.java
        ) as AuthResponse?
        if (response == null) {
            AcLogUtil.e("AcGetProfileApi", "request error: auth token is null, traceId: $traceId")
            callback.invoke(
                AcApiResponse(
                    ResponseEnum.ERROR_NOT_AUTH.code,
                    ResponseEnum.ERROR_NOT_AUTH.remark
                )
            )
            return
        }

        // The cache check runs first, so calls without auth are rejected without consulting the
        // controller.
        val freqController = getFeqController(context)
        // A non-null result names the strategy that blocked this app's profile requests. The
        // callback then gets GET_PROFILE_FREQUENTLY_ERROR, and no IPC request is sent.
        val checkResult = freqController.checkStrategyInterrupted(FreqNames.getProfileApiFreqName(appId))
        if (checkResult != null) {
            AcLogUtil.e("AcGetProfileApi", "request freq, interrupted by $checkResult , traceId: $traceId")
            callback.invoke(
                AcApiResponse(
                    ResponseEnum.GET_PROFILE_FREQUENTLY_ERROR.code,
                    ResponseEnum.GET_PROFILE_FREQUENTLY_ERROR.remark
                )
            )
            return
        }

        val request = IpcRequest()
        request.requestType = -1002
        // The environment's basic info is reused, with bizAppId and bizAppKey set to the caller's
        // values.
        val basicInfoBean: BasicInfoBean = AcEnvUtil.getBasicInfo(context)
        basicInfoBean.bizAppId = appId
        basicInfoBean.bizAppKey = appKey
        AcRequestHelper.requestIpc(
            false, context, request,
            basicInfoBean, AcAccountInfo::class.java, traceId, false,
            object : AcCallback<AcApiResponse<AcAccountInfo?>> {
                override fun call(info: AcApiResponse<AcAccountInfo?>) {
                    AcLogUtil.i(
                        "AcGetProfileApi",
                        "requestBasicInfo response code: ${info.code}，traceId: $traceId"
                    )
                    // Each IPC result, success or failure, is reported under the same per-app name
                    // checked above, so its strategies can throttle later calls.
                    freqController.apiResponse(FreqNames.getProfileApiFreqName(appId), info)
                    // The response is handed to the caller unchanged.
                    callback.invoke(info as AcApiResponse<AcAccountInfo>)
                }
            })
    }

    companion object {
        @Deprecated("删除频控")
        var freqController:FreqController? = null

        // Builds the shared controller on first use and reuses it afterwards
        private fun getFeqController(context: Context): FreqController {
            return freqController ?: FreqController.Builder(context, "profileApiControl")
                .addStrategy("STRATEGY_ERROR")
                .build()
                .apply { freqController = this }
        }
    }

}
