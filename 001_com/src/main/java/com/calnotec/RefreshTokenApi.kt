/*
 * Refreshes the cached auth token for one appId, guarded by a shared frequency controller. request
 * loads the cached AuthResponse and returns ERROR_NOT_AUTH if there is none. The controller can
 * then stop the call: STRATEGY_SUCCESS returns the cached auth as success, and any other strategy
 * returns REFRESH_FREQUENTLY_ERROR. Otherwise refreshToken2 builds the request, adds a trace node
 * and runs the network call, and handleRefreshResponse merges new tokens with cached fields or
 * reports the error. Results reach the caller through RefreshTokenResponseCallback, which saves
 * returned data and informs the controller first.
 */
package com.calnotec

import android.content.Context
import com.calnotec.FreqNames.getRefreshApiFreqName
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcAppHelper
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import com.platform.usercenter.tools.json.JsonUtil

class RefreshTokenApi : RefreshApi {
    override fun request(context: Context, appId: String, appKey: String, traceId: String, afterSuccess: Boolean, callback: (AcApiResponse<AuthResponse>) -> Unit) {
        // This is the cached AuthResponse for this appId in the AuthLocal store. It supplies the
        // tokens, host, package signature and device id used by every later step.
        val authCache = AcRequestHelper.loadCacheToBean(context, "AuthLocal", appId, AuthResponse::class.java)
        if (authCache == null) {
            AcLogUtil.e("AcRefreshTokenApi", "request error: auth token is null, traceId: $traceId")
            val result = ResponseEnum.ERROR_NOT_AUTH
            callback.invoke(AcApiResponse<AuthResponse>(result!!.code, result.remark))
            return
        }
        //频控
        if (freqController == null) {
            // The controller is created on the first request and kept in the companion object, so
            // all RefreshTokenApi instances share one controller with these two strategies.
            freqController = FreqController.Builder(context, "refreshApiControl")
                .addStrategy("STRATEGY_SUCCESS")
                .addStrategy("STRATEGY_ERROR")
                .build()
        }
        // The name checked comes from getRefreshApiFreqName(appId), so the check is made per app
        // id. A null result lets the call proceed, and a non-null result names the strategy that
        // stopped it.
        val strategy: String? = freqController!!.checkStrategyInterrupted(
            getRefreshApiFreqName(
                appId
            )
        )
        if (strategy != null) {
            AcLogUtil.e(
                "AcRefreshTokenApi", "request freq, interrupted by " +
                        "$strategy , traceId: $traceId"
            )
            // When STRATEGY_SUCCESS blocks, the cached auth comes back with a SUCCESS code and the
            // message "request frequently", so the caller keeps its current tokens without a
            // network call.
            if ("STRATEGY_SUCCESS" == strategy) {
                val result = ResponseEnum.SUCCESS
                callback.invoke(AcApiResponse(result!!.code, "request frequently", authCache))
            } else {
                val result = ResponseEnum.REFRESH_FREQUENTLY_ERROR
                callback.invoke(AcApiResponse<AuthResponse>(result!!.code, result.remark))
            }
            return
        }
        // The same controller goes into the response callback, so the outcome is reported under
        // the same getRefreshApiFreqName key that was checked above.
        refreshToken2(
            context,
            authCache, appId, appKey, traceId,
            RefreshTokenResponseCallback(traceId, context, appId, freqController, callback)
        )
        // refreshToken2 handles its response before returning, so this second refresh starts after
        // the first has finished. It is started whatever the first result was.
        if (afterSuccess) {
            AccountClientImpl.get(context).refreshToken(RefreshOldTokenCallback())
        }
    }

    companion object {
        /**
         * 频控组件
         */
        private var freqController: FreqController? = null
        /**
         * The request goes through retrofitCallSync, and its result is passed to
         * handleRefreshResponse inline, so responseCallback has been invoked by the time this
         * method returns.
         */
        fun refreshToken2(
            context: Context,
            authCache: AuthResponse,
            appId: String,
            appKey: String,
            traceId: String,
            responseCallback: RefreshTokenResponseCallback
        ) {
            val apiStartTime = System.currentTimeMillis()
            val envInfo = AcEnvUtil.getEnvInfo(
                context,
                appId,
                appKey,
                authCache.pkgSign,
                authCache.deviceId
            )
            // When the cached auth has no id, parseIdToken is tried, and the auth is saved only if
            // it returns true. The && makes sure parsing runs only when id is missing.
            if (authCache.id.isNullOrEmpty()
                && AcRequestHelper.parseIdToken(authCache)
            ) {
                AcRequestHelper.saveAuthResponse(context, authCache, appId)
            }
            val id = authCache.id
            // With still no id the request cannot be built, so PARSE_ID_ERROR goes straight to
            // responseCallback, which also reports it to the frequency controller.
            if (id.isNullOrEmpty()) {
                AcLogUtil.e("AcRefreshTokenApi", "refreshToken error: parse id error!traceId: $traceId")
                val result = ResponseEnum.PARSE_ID_ERROR
                responseCallback.invoke(AcApiResponse<AuthResponse>(result!!.code, result.remark))
                return
            }
            // The request carries the appKey, the parsed id, the environment info, both cached
            // tokens and the duid from AppInfoProvider.
            val params = RefreshTokenRequest(
                appKey,
                id,
                envInfo,
                authCache.accessToken,
                authCache.refreshToken,
                AppInfoProvider(context).duid
            )
            val trace = AcTraceHelper.mapOfNetRequest(appId, appKey, authCache.host)
            val requestTime = System.currentTimeMillis()
            // Short keys i, at and rt record whether the id and both tokens are present in the
            // trace node for this request.
            val tokenSnapshot = mapOf(
                "i" to !id.isNullOrEmpty(),
                "at" to !params.accessToken.isNullOrEmpty(),
                "rt" to !params.refreshToken.isNullOrEmpty()
            ).toString()
            // This is the request-side trace node. apiStartTime was taken on entry and requestTime
            // just before this call, so their gap covers the env lookup, id parsing and request
            // building.
            AcChainManager.addChainNode(
                traceId,
                context,
                trace,
                apiStartTime,
                requestTime,
                "AcRefreshTokenApi_request",
                null,
                tokenSnapshot,
                null
            )
            // The Retrofit instance is chosen by the host stored in the cached auth, so the
            // refresh goes to that host.
            val service = ChainStore.getInstance(context).getRetrofit(authCache.host)
                .create(RefreshTokenService::class.java)
            // These headers name the calling package, its version, the app key and the SDK.
            // X-SDK-TYPE and X-ID-SDK-VERSION are fixed values.
            val header: MutableMap<String, String> = HashMap()
            header["X-BIZ-PACKAGE"] = AcEnvUtil.getPkgName(context)
            header["X-BIZ-VERSION"] = AcEnvUtil.getPkgVersion(context)
            header["X-BIZ-APPKEY"] = appKey
            val sdkVersionName = AcAppHelper.getSdkVersionName()
            header["X-SDK-VERSION"] = sdkVersionName
            header["X-SDK-TYPE"] = "ID_SDK"
            header["X-ID-SDK-VERSION"] = "10500"
            val call = service.tokenRefresh(header, params)
            AcLogUtil.s(
                "AcRefreshTokenApi", "refresh token by " + params +
                        ", sign: " + params.sign + ", traceId: " + traceId
            )
            // A successful result is recast with ResponseEnum.SUCCESS.code, so callers compare
            // against one success code. A failure keeps its own code, and msg and data pass
            // through either way.
            ChainStore.getInstance(context).retrofitCallSync(call, traceId).let { r ->
                val response = AcApiResponse(if (r.isSuccess) ResponseEnum.SUCCESS.code else r.code, r.msg, r.data)
                handleRefreshResponse(
                    context,
                    traceId,
                    appId,
                    appKey,
                    authCache,
                    responseCallback,
                    params,
                    response
                )
            }
        }

        /**
         * Turns the raw refresh result into an AuthResponse for the callback and traces both
         * outcomes. On failure it also sends a network-error trace with a snapshot of the cached
         * credentials.
         */
        private fun handleRefreshResponse(
            context: Context,
            traceId: String,
            appId: String,
            appKey: String,
            authCache: AuthResponse,
            callback: (AcApiResponse<AuthResponse>) -> Unit,
            request: RefreshTokenRequest,
            response: AcApiResponse<AcRefreshTokenResponse>
        ) {
            // This check comes before the success test, so the cache is cleared whichever branch
            // follows. clearAuthCache is called with the context alone, not with appId.
            if (response.code == ResponseEnum.NET_ACCOUNT_EXPIRED.code) {
                // 账号已过期，清除本地凭证
                AcRequestHelper.clearAuthCache(context)
                AcLogUtil.d("AcRefreshTokenApi", "accountStateHandle NET_ACCOUNT_EXPIRED")
            }
            AcLogUtil.s("AcRefreshTokenApi", "refresh token response " + JsonUtil.toJson(response))
            AcLogUtil.i(
                "AcRefreshTokenApi", "refresh token response, code " + response.code +
                        ", data is null? " + (response.data == null)
            )
            AcChainManager.addChainNode(traceId,
                    context,
                    AcTraceHelper.mapOfBizResponse(appId, appKey, response.code, response.msg),
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    "AcRefreshTokenApi_response",
                    null,
                    null,
                    AcTraceHelper.mapOfRefreshResponse(response.data).toString()
                )
            // Success needs both a success code and data. A success code with null data takes the
            // error branch and is passed on with its code and message.
            if (response.isSuccess && response.data != null) {
                val refreshData: AcRefreshTokenResponse? = response.data
                AcLogUtil.i(
                    "AcRefreshTokenApi", "refresh token success, v3TokenResp is null? " +
                            (refreshData?.v3TokenResp == null)
                )
                val newAuthResponse: AuthResponse
                // New tokens, expiry times and advance values come from v3TokenResp, while
                // pkgSign, deviceId and host are always taken from the cache.
                if (refreshData?.v3TokenResp != null) {
                    val v3TokenResp = refreshData.v3TokenResp
                    newAuthResponse =
                        if (v3TokenResp!!.idToken == null) {
                            AuthResponse(
                                authCache.idToken,
                                v3TokenResp.accessToken,
                                v3TokenResp.refreshToken,
                                authCache.pkgSign,
                                authCache.deviceId,
                                authCache.host,
                                v3TokenResp.accessTokenExp,
                                v3TokenResp.refreshTokenExp,
                                v3TokenResp.accessTokenRfAdv,
                                v3TokenResp.refreshTokenRfAdv
                            )
                        } else {
                            AuthResponse(
                                v3TokenResp.idToken,
                                v3TokenResp.accessToken,
                                v3TokenResp.refreshToken,
                                authCache.pkgSign,
                                authCache.deviceId,
                                authCache.host,
                                v3TokenResp.accessTokenExp,
                                v3TokenResp.refreshTokenExp,
                                v3TokenResp.accessTokenRfAdv,
                                v3TokenResp.refreshTokenRfAdv
                            )
                        }
                    // These four fields are not constructor parameters, so they are copied from
                    // the cache by hand. The id is reused as it is and not parsed again from a new
                    // idToken.
                    newAuthResponse.id = authCache.id
                    newAuthResponse.brand = authCache.brand
                    newAuthResponse.country = authCache.country
                    newAuthResponse.idc = authCache.idc
                } else {
                    AcLogUtil.i(
                        "AcRefreshTokenApi",
                        "Refresh token finish: Tokens are not expired! traceId: $traceId"
                    )
                    //v3TokenResp为空，印证没有刷新条件、信息，直接返回当前token
                    newAuthResponse = authCache;
                }
                val result = ResponseEnum.SUCCESS
                // The merged auth is only handed to the callback here;
                // RefreshTokenResponseCallback is the one that saves it.
                callback.invoke(AcApiResponse(result!!.code, data = newAuthResponse))
            } else {
                AcLogUtil.e("AcRefreshTokenApi", "refresh token error")
                // The caller gets the server's code and message with null data, and this happens
                // before the error trace is sent.
                callback.invoke(AcApiResponse<AuthResponse>(response.code, response.msg))
                // The snapshot holds only the cached tokens, package signature and device id. It
                // is sent with the host, package info, request timestamp and response code, and a
                // null message becomes "none".
                val snapshotJson = AuthSnapshot(
                    authCache.accessToken,
                    authCache.refreshToken,
                    authCache.pkgSign,
                    authCache.deviceId
                ).toJson()
                val envInfo = AcEnvUtil.getBasicInfo(context)
                AcTraceHelper.networkErrorTrace(
                    appId,
                    appKey,
                    "refreshApi",
                    snapshotJson,
                    authCache.host,
                    envInfo.pkgName,
                    envInfo.pkgVersion,
                    request.timestamp,
                    response.code,
                    response.msg ?: "none",
                    traceId
                )
            }
        }
    }
}
