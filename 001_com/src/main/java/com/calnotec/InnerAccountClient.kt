/*
 * Supplies account tokens and account info for one appId. It combines a locally cached auth
 * response with login, refresh and profile requests. Each network path makes a request id and runs
 * through one scheduler, whose timeout comes from the app's config. Login and refresh also open a
 * trace chain and record a start entry before scheduling. getAccountTokenAsync reads the login
 * status and the cache, then returns the cached token, refreshes, logs in or reports not
 * authorized, and getAccountToken blocks a worker thread on that same path.
 */
package com.calnotec

import android.app.Activity
import android.content.Context
import androidx.annotation.WorkerThread
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.AcAccountScheduler
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum.ERROR_NOT_AUTH
import com.platform.usercenter.account.ams.ipc.ResponseEnum.ERROR_UNKNOWN_INNER_ERROR
import com.platform.usercenter.account.ams.ipc.ResponseEnum.GET_TOKEN_IN_MAIN_ERROR
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import com.platform.usercenter.common.util.AcThreadPoolUtils
import java.lang.ref.WeakReference

/**
 * 使用内部授权服务的Client对象
 */
internal class InnerAccountClient(internal val appId: String, private val mContext: Context) : BaseAccountClient(mContext) {

    /**
     * None of the three APIs is built until first use, so making the client does no work for them;
     * refreshApi and profileApi take their initializers from YFactory and NField.
     */
    internal val authApi by lazy { AuthApi() }
    internal val refreshApi: RefreshTokenApi by lazy(YFactory)
    internal val profileApi: TokenHolder by lazy(NField)

    /**
     * The timeout is read once, when the client is built: the app's configured value if a config
     * exists, else the default. getAccountToken also uses it as its blocking limit, so config
     * changes made later do not reach this client.
     */
    private val scheduler = AcAccountScheduler("AcInnerAccountClient", appId).apply {
        val config = AcAccountManager.getConfig(appId)
        timeout = config?.timeout ?: AcAccountConfig.DEFAULT_REQ_TIMEOUT
    }

    /**
     * 刷新Token
     */
    fun refreshAuth(context: Context, isRefreshOldToken: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val requestId = AcTraceHelper.createTraceId()
        val config = AcAccountManager.getConfig(appId)
        val traceId = AcChainManager.createChain(requestId, appId)
        val startTime = System.currentTimeMillis()

        // Wraps the caller's callback with the trace chain, config and request id, so the refresh
        // result is reported through the trace before the caller gets it.
        val traceCallback = RefreshResponseCallback(traceId, context, this@InnerAccountClient, config, requestId, callback)

        // The start entry is written before the request is scheduled, so it always comes ahead of
        // whatever the response callback records.
        traceId.add(
            context,
            AcTraceHelper.mapOfBizRequest(this@InnerAccountClient.appId, config?.appKey ?: ""),
            startTime,
            System.currentTimeMillis(),
            "AcInnerAccountClient_refreshToken",
            "start",
            null,
            null
        )

        // With no config for appId, the request goes out with an empty appId and appKey.
        // isRefreshOldToken is true from refreshToken and false when getAccountTokenAsync triggers
        // a refresh.
        scheduler.executeAsync("REQUEST_REFRESH_TOKEN", requestId, traceCallback) { taskCall ->
            refreshApi.request(context, config?.appId ?: "", config?.appKey ?: "", requestId, isRefreshOldToken, RefreshTokenCallback(this, requestId, taskCall))
        }
    }

    /**
     * 获取当前登录的账户信息
     */
    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        // Checks whether stored trace data should be uploaded before the request starts;
        // getAccountToken makes the same check after its result.
        val traceId = ChainStore.getInstance(mContext)
        AcChainManager.checkUpload(mContext, traceId)

        val requestId = AcTraceHelper.createTraceId()
        scheduler.executeAsync("REQUEST_ACCOUNT_INFO", requestId, callback) { taskCall ->
            val config = AcAccountManager.getConfig(appId)
            // The response is passed to the scheduler's task callback unchanged, so failure codes
            // from the profile API reach the caller as they are.
            profileApi.requestBasicInfo(mContext, this@InnerAccountClient.appId, config?.appKey ?: "", requestId, { it: AcApiResponse<AcAccountInfo> ->
                AcLogUtil.i("AcInnerAccountClient", "getAccountInfo response ${it.code}, appId: $appId, traceId: $requestId")
                taskCall.call(it)
            })
        }
    }

    @WorkerThread
    override fun getAccountToken(): AcApiResponse<AcAccountToken> {

        // 禁止主线程调用
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.e("AcInnerAccountClient", "getAccountToken error: main thread")
            return AcApiResponse(GET_TOKEN_IN_MAIN_ERROR.code, GET_TOKEN_IN_MAIN_ERROR.remark, null)
        }

        // The calling thread waits up to scheduler.timeout for getAccountTokenAsync to submit a
        // response. A null result from runInBlock is replaced with ERROR_UNKNOWN_INNER_ERROR, so
        // the method never returns null.
        val apiResponse = AcThreadPoolUtils.runInBlock<AcApiResponse<AcAccountToken>>(scheduler.timeout) { submitter ->
            getAccountTokenAsync(AcCallback {
                submitter.submit(it)
            })
        } ?: AcApiResponse(ERROR_UNKNOWN_INNER_ERROR.code, ERROR_UNKNOWN_INNER_ERROR.remark)

        AcLogUtil.i(
            "AcInnerAccountClient",
            "getAccountToken response on thread: ${Thread.currentThread().id}, code: ${apiResponse.code}, appId: $appId"
        )

        val trace = ChainStore.getInstance(mContext)
        AcChainManager.checkUpload(mContext, trace)

        return apiResponse
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {

        // Only the status values 1 and 2 are handled specially below; any other value goes
        // straight to the cache checks.
        val accountLoginStatus = AccountTokenHashHelper.getAccountLoginStatus(mContext)
        val cacheVal = authApi.getLocalAuthResponse(mContext, appId)
        AcLogUtil.s("AcInnerAccountClient", "getAccountTokenAsync cache ${JsonUtil.toJson(cacheVal)}, appId: $appId")
        AcLogUtil.i("AcInnerAccountClient", "loginStatus $accountLoginStatus, has cache? ${cacheVal.isSuccess}")

        // Used only for results from login and refresh. Every failure is turned into
        // ERROR_NOT_AUTH, so the caller never sees the underlying error code on those paths.
        // Cache-based answers skip this wrapper.
        val getTokenCallback: AcCallback<AcApiResponse<AcAccountToken>> = AcCallback {
            AcLogUtil.s("AcInnerAccountClient", "getAccountTokenAsync callback ${JsonUtil.toJson(it)}, appId: $appId")
            AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync callback code: ${it.code}, data is null? ${it.data == null}")
            if (it.isSuccess) {
                callback.call(it)
            } else {
                callback.call(AcApiResponse(ERROR_NOT_AUTH.code, ERROR_NOT_AUTH.remark))
            }
        }


        // 未登录且没有授权缓存，拉起登录
        if (accountLoginStatus == 1) {
            if (!cacheVal.isSuccess) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync to login")
                login(mContext, false, getTokenCallback)
                return
            }
        }

        // 账户已退出但仍有授权缓存，清除缓存并返回未授权
        if (accountLoginStatus == 2 && cacheVal.isSuccess && cacheVal.data != null) {
            AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync， ac logout, clear")
            AcRequestHelper.clearAuthCache(mContext)
            callback.call(AcApiResponse(ERROR_NOT_AUTH.code, ERROR_NOT_AUTH.remark))
            return
        }

        // Both success and non-null data are required; a success with no data is treated as no
        // cache.
        if (cacheVal.isSuccess && cacheVal.data != null) {
            // 账户已切换，需要重新登录
            if (AccountTokenHashHelper.isAccountChange(mContext)) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountToken but account changed, clear authCache and login")
                //清除AUTH
                AcRequestHelper.clearAuthCache(mContext)
                //重新登录
                login(mContext, false, getTokenCallback)
                return
            }

            // Expiry times are compared with currentTimeMillis, while the advance values are
            // scaled by 1000. For example, accessTokenExp 100000 with accessTokenRfAdv 30 gives a
            // gap of 100000 - 30000 = 70000, so the access token counts as due for refresh from
            // time 70000 on.
            val refreshTokenExp = cacheVal.data?.refreshTokenExp ?: 0L
            val refreshTokenRfAdv = (cacheVal.data?.refreshTokenRfAdv ?: 0L) * 1000L
            val accessTokenExp = cacheVal.data?.accessTokenExp ?: 0L
            val accessTokenRfAdv = (cacheVal.data?.accessTokenRfAdv ?: 0L) * 1000L
            val refreshTokenGap = refreshTokenExp - refreshTokenRfAdv
            val accessTokenGap = accessTokenExp - accessTokenRfAdv

            // A negative gap means an advance larger than its expiry, as when the expiry is 0 but
            // the advance is positive. The cached token is then returned as it is, with no refresh
            // or login.
            if (refreshTokenGap < 0 || accessTokenGap < 0) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync expTime is null, return")
                callback.call(transferAuthResponse(cacheVal))
                return
            }

            // Reached only if both gaps are non-negative. With both expiries 0 the advances must
            // also be 0, and a refresh is forced. If only one expiry is 0, its gap of 0 is always
            // passed by now, so the checks below run.
            if (refreshTokenExp == 0L && accessTokenExp == 0L) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync refreshTokenExp=0 ,  to refresh")
                refreshAuth(mContext, false, getTokenCallback)
                return
            }

            val nowTime = System.currentTimeMillis()
            AcLogUtil.d("AcInnerAccountClient", "now $nowTime, refreshTokenGap $refreshTokenGap, accessTokenGap $accessTokenGap")

            // The refresh token is checked first. Once it enters its advance window a full login
            // is done, even if the access token is still valid.
            if (nowTime >= refreshTokenGap) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync rf exp, to login")
                login(mContext, false, getTokenCallback)
            } else if (nowTime >= accessTokenGap) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync ac exp, to refresh")
                refreshAuth(mContext, false, getTokenCallback)
            } else {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync callback finish")
                callback.call(transferAuthResponse(cacheVal))
            }
        } else {
            AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync no cache")
            callback.call(AcApiResponse(ERROR_NOT_AUTH.code, ERROR_NOT_AUTH.remark))
        }
    }

    /**
     * Synchronous call with no thread check; the response is only logged and returned.
     */
    override fun getId(): AcApiResponse<String> {
        return profileApi.getId(mContext, appId).apply {
            AcLogUtil.i("AcInnerAccountClient", "getId response on ${Thread.currentThread().id}, code: $code, appId: $appId")
        }
    }

    /**
     * 是否已存在Token
     */
    override fun isTokenExist(): Boolean {
        // This check has a side effect: a logged-out status or an account change clears the shared
        // auth cache, which also changes what later getAccountTokenAsync calls see.
        val accountLoginStatus = AccountTokenHashHelper.getAccountLoginStatus(mContext)
        if (accountLoginStatus == 2) {
            AcLogUtil.i("AcInnerAccountClient", "isTokenExist， ac logout, clear")
            AcRequestHelper.clearAuthCache(mContext)
            return false
        }
        if (AccountTokenHashHelper.isAccountChange(mContext)) {
            AcLogUtil.i("AcInnerAccountClient", "isTokenExist， ac changed, clear")
            AcRequestHelper.clearAuthCache(mContext)
            return false
        }
        // Only the presence of data is checked; expiry times are not looked at here.
        val authResp = authApi.getLocalAuthResponse(mContext, appId)
        return (authResp.data != null).apply { AcLogUtil.i("AcInnerAccountClient", "isTokenExist $this") }
    }

    /**
     * 登录
     * @param isShowPage 是否展示登录页面
     */
    override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i("AcInnerAccountClient", "common login")
        // Same as loginWithParam with no extra parameters.
        loginWithParam(context, isShowPage, null, callback)
    }

    override fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        param: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {
        AcLogUtil.i("AcInnerAccountClient", "loginWithParam request == $param")
        val startTime = System.currentTimeMillis()
        val requestId = AcTraceHelper.createTraceId()
        val config = AcAccountManager.getConfig(appId)
        val traceId = AcChainManager.createChain(requestId, appId)

        val traceCallback = LoginResponseCallback(traceId, this@InnerAccountClient, config, requestId, callback)

        // The trace entry uses the client's stored context, not the context passed in, and records
        // isShowPage as a string map.
        traceId.add(
            mContext,
            AcTraceHelper.mapOfBizRequest(appId, config?.appKey ?: ""),
            startTime,
            System.currentTimeMillis(),
            "AcInnerAccountClient_login",
            "start",
            mapOf("isShowPage" to isShowPage.toString()).toString(),
            null
        )

        // The suffix is 1 when the caller passed an Activity and 0 otherwise, so the scheduler
        // sees the two cases as different request types.
        val requestType = "REQUEST_AUTH_SIGN_IN_${if (context is Activity) 1 else 0}"
        scheduler.executeAsync(requestType, requestId, traceCallback) { taskCall ->
            val activity = WeakReference(context)
            authApi.request(mContext, activity, requestId, config?.appId ?: "", config?.appKey ?: "", isShowPage, param, { it: AcApiResponse<AuthResponse> ->
                AcLogUtil.i("AcInnerAccountClient", "login response ${it.code}, appId: $appId, traceId: $requestId")
                // Converted to the public token shape here, so LoginResponseCallback and the
                // caller both get AcAccountToken results.
                taskCall.call(transferAuthResponse(it))
            })
        }
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        // Marks the refresh as isRefreshOldToken = true, unlike the refreshes triggered by expiry
        // in getAccountTokenAsync.
        refreshAuth(mContext, true, callback)
    }

    /**
     * 将授权结果转换为对外的Token结构
     */
    internal fun transferAuthResponse(response: AcApiResponse<AuthResponse>): AcApiResponse<AcAccountToken> {
        // The success branch reads data with !!, so a success response must carry data. A null id
        // becomes an empty string, and the other fields are copied as they are.
        return if (response.isSuccess) {
            AcApiResponse(
                response.code,
                data = AcAccountToken(
                    accessToken = response.data!!.accessToken,
                    deviceId = response.data!!.deviceId,
                    id = response.data!!.id ?: "",
                    brand = response.data!!.brand,
                    country = response.data!!.country,
                    idc = response.data!!.idc
                )
            )
        } else {
            // A failure keeps the original code and message, with no data.
            AcApiResponse(response.code, response.msg)
        }
    }

    /**
     * Returns the same value as the appId property.
     */
    fun getAppId(): String {
        return this.appId
    }

    companion object

}
