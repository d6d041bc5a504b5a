/*
 * Answers an app's auth request either from a shared frequency controller's verdict or by sending
 * an IPC request, then post-processes the IPC reply before handing it to the caller. request()
 * first asks the companion-held FreqController whether this app's frequency key is interrupted. If
 * it is not, request() builds a JSON request of type -1001, records a trace node and sends it
 * through AcRequestHelper.requestIpc with an AuthCallback. The callback remaps the code, traces
 * the result, checks and saves the id token, handles two special codes, and reports the outcome to
 * the same controller before calling the caller once. getLocalAuthResponse serves cached data when
 * the controller interrupts with its success strategy.
 */
package com.calnotec

import android.content.Context
import com.calnotec.FreqNames.getAuthApiFreqName

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor
import com.platform.usercenter.account.ams.ipc.AcAuthLoginRequestBean
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

import java.lang.ref.WeakReference

class AuthApi : AuthApiContract {
    companion object {
        @Deprecated("")
        private var feqController: FreqController? = null
        /**
         * Builds the controller on first use with two named strategies and stores it in the
         * companion, so every AuthApi and AuthCallback shares one instance. Only the context from
         * that first call reaches the builder.
         */
        private fun getFeqController(context: Context): FreqController {
            return feqController ?: FreqController.Builder(context, "authApiControl")
                .addStrategy("STRATEGY_SUCCESS")
                .addStrategy("STRATEGY_ERROR")
                .build().apply { feqController = this }
        }
    }

    /**
     * Reads the AuthResponse cached under "AuthLocal" for this appId. A hit becomes a SUCCESS
     * response carrying that data; a miss becomes ERROR_NOT_AUTH with its code and remark.
     */
    override fun getLocalAuthResponse(context: Context, appId: String): AcApiResponse<AuthResponse> {
        val localAuthResponse = AcRequestHelper.loadCacheToBean(context, "AuthLocal", appId, AuthResponse::class.java)
        AcLogUtil.i("AcAuthApi", "getLocalAuthResponse cache is null ? ${null == localAuthResponse}")
        if (null != localAuthResponse) {
            return AcApiResponse(ResponseEnum.SUCCESS.code, data = localAuthResponse)
        } else {
            ResponseEnum.ERROR_NOT_AUTH.let {
                return AcApiResponse(it.code, it.remark)
            }
        }
    }

    override fun request(
        context: Context,
        contextRef: WeakReference<Context>,
        traceId: String,
        appId: String,
        appKey: String,
        isShowPage: Boolean,
        param: AcLoginParam?,
        callback: (result: AcApiResponse<AuthResponse>) -> Unit,
    ) {
        // A non-null strategy name means the request never reaches IPC. "STRATEGY_SUCCESS" answers
        // from the local cache, which may itself be ERROR_NOT_AUTH, and any other name answers
        // AUTH_CALLED_FREQUENTLY_ERROR. A null result falls through to a real request.
        getFeqController(context).checkStrategyInterrupted(getAuthApiFreqName(appId))?.run {
            AcLogUtil.e("AcAuthApi", "request freq, interrupted by $this , traceId: $traceId")
            if (this == "STRATEGY_SUCCESS") {
                callback(getLocalAuthResponse(context, appId))
            } else {
                ResponseEnum.AUTH_CALLED_FREQUENTLY_ERROR.let {
                    callback(AcApiResponse(it.code, it.remark))
                }
            }
            // Returning here keeps an interrupted call from also sending the IPC request, so the
            // callback fires only once.
            return
        }

        val t1 = System.currentTimeMillis()
        val isForeground = AcProcessForegroundMonitor.getInstance().isForeground
        // Foreground state is read once at request time and used in both the server params and the
        // trace node extras.
        val serverParam = AcAuthLoginRequestBean(appId, appKey, isForeground, isShowPage, null, null, param)
        val json = JsonUtil.toJson(serverParam)

        val ipcRequest = IpcRequest().apply {
            // The JSON params travel inside the IPC request, and the traceId ties these log lines
            // and chain nodes to the later response node.
            setRequestType(-1001)
            setParamsJson(json)
            setTraceId(traceId)
        }
        AcLogUtil.i("AcAuthApi", "request by isShowPage: $isShowPage, isForeground: $isForeground, traceId: $traceId")

        AcChainManager.addChainNode(traceId, context, AcTraceHelper.mapOfBizRequest(appId, appKey), t1, System.currentTimeMillis(),
            "AcAuthApi_request", null, mapOf("isShowPage" to isShowPage, "isForeground" to isForeground).toString(), null
        )
        val pkgInfo = AcEnvUtil.getBasicInfo(context)
        // The basic info is tagged with the calling app's id and key before it is sent along with
        // the IPC request.
        pkgInfo.apply {
            bizAppId = appId
            bizAppKey = appKey
        }
        // The callback gets the same shared controller, so the outcome is reported under the
        // frequency key checked at the top of request().
        val authCallback = AuthCallback(traceId, context, appId, appKey, getFeqController(context), callback)
        AcRequestHelper.requestIpc(true, context, contextRef, ipcRequest, pkgInfo, AuthResponse::class.java, traceId, true, authCallback)
    }

    class AuthCallback(
        private val traceId: String,
        private val context: Context,
        private val appId: String,
        private val appKey: String,
        private val freqController: FreqController,
        private val callback: (result: AcApiResponse<AuthResponse>) -> Unit,
    ) : AcCallback<AcApiResponse<AuthResponse?>> {
        /**
         * A new response object is built only when the mapped code differs from the original.
         * Otherwise the incoming object passes through unchanged, and every later branch compares
         * the mapped code.
         */
        override fun call(response: AcApiResponse<AuthResponse?>) {
            val t1 = System.currentTimeMillis()
            val originalCode = response.code
            ResponseCodeMapper.transferToNewCode(originalCode).let {
                var newResponse = response
                if (it != originalCode) {
                    newResponse = AcApiResponse(it, response.msg, response.data)
                }
                AcLogUtil.i("AcAuthApi", "auth finish. response: ${newResponse.code}, data is null? ${null == newResponse.data}，traceId: $traceId")
                AcLogUtil.s("AcAuthApi", "auth finish, response ${JsonUtil.toJson(newResponse)}")

                AcChainManager.addChainNode(traceId, context, AcTraceHelper.mapOfBizResponse(appId, appKey, newResponse.code, newResponse.msg),
                    t1, System.currentTimeMillis(), "AcAuthApi_response", null, null, AcTraceHelper.mapOfAuthResponse(newResponse.data).toString()
                )
                // Data is saved only if its id token parses. On failure the method calls itself
                // with PARSE_ID_ERROR, and returning that call's result keeps this pass from
                // saving the data or invoking the callback a second time.
                newResponse.data?.let { data ->
                    if (!AcRequestHelper.parseIdToken(data)) {
                        AcLogUtil.e("AcAuthApi", "it parse error!")
                        ResponseEnum.PARSE_ID_ERROR.let {
                            return call(AcApiResponse(it.code, it.remark))
                        }
                    }

                    AcRequestHelper.saveAuthResponse(context, data, appId)
                }
                //远程服务死掉时打点
                if (it == ResponseEnum.REMOTE_SERVICE_DEAD.code) {
                    // The binder trace records the mapped code, the package name and version, and
                    // an empty message when msg is null.
                    AcTraceHelper.binderDepthTrace(appId, appKey, AcEnvUtil.getPkgName(context), AcEnvUtil.getPkgVersion(context), System.currentTimeMillis(),
                        it, newResponse.msg ?: "", traceId)
                } else if (it == ResponseEnum.NET_AUTH_EXPIRED.code) {
                    // An expired-auth code clears the stored auth cache instead of leaving the old
                    // response in place.
                    AcRequestHelper.clearAuthCache(context)
                }

                // The final, mapped response is reported after the caching steps, under the same
                // key that request() checks before sending.
                freqController.apiResponse(getAuthApiFreqName(appId), newResponse)
                // The cast drops the nullability of data, so the caller gets the response whether
                // or not it carries data.
                callback(newResponse as AcApiResponse<AuthResponse>)
            }
        }


    }
}
