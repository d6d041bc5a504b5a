/*
 * Adapts the older AccountAgent account SDK to the BaseAccountClient contract. Token fetch, login,
 * refresh and account-info requests each run through one shared AcAccountScheduler, tagged with a
 * request name and a fresh trace id, and finish by passing the scheduler's inner callback to an
 * OldAccountCallback or by answering it directly. getAccountToken is a blocking wrapper over
 * getAccountTokenAsync, bounded by the scheduler's timeout. When login and refreshToken reach the
 * SDK sign-in call, they replace the process-wide AccountAgentClient config with one carrying a
 * ForegroundExtension and keep the previous config in originalConfig.
 */
package com.calnotec

import android.annotation.SuppressLint
import android.content.Context
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.AcAccountScheduler
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

/**
 * Singleton with a private constructor, so instances are obtained only through get.
 */
class AccountClientImpl private constructor(val context: Context) : BaseAccountClient(context) {

    companion object {
        private const val TAG = "AcOldAccountClient"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AccountClientImpl? = null

        @JvmStatic
        operator fun get(context: Context): AccountClientImpl = instance ?: synchronized(this) {
            instance ?: AccountClientImpl(context).also {
                instance = it
            }
        }

        /**
         * Creates the singleton if needed, then sets the scheduler timeout that bounds how long
         * getAccountToken blocks.
         */
        fun setTimeout(context: Context, time: Long) {
            get(context).apply { scheduler.timeout = time }
        }

        /**
         * The scheduler's work for this request is supplied by GetAccountInfoCallbackLambda, built
         * from the client and the same trace id used to tag the request.
         */
        private fun getAccountInfo(client: AccountClientImpl, callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
            val traceId = AcTraceHelper.createTraceId()
            client.scheduler.executeAsync("REQUEST_GET_USER_INFO", traceId, callback, GetAccountInfoCallbackLambda(client, traceId))
        }
    }

    /**
     * Shared by every asynchronous request of this client. Its timeout is also the wait limit used
     * by runInBlock.
     */
    private val scheduler = AcAccountScheduler(TAG, "")

    /**
     * Holds the config that was active before login or refreshToken last replaced it. It stays
     * null until one of them runs its sign-in step.
     */
    var originalConfig: AccountSDKConfig? = null

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        // Called on the main thread, the scheduling is moved to a worker thread. Called elsewhere,
        // it runs on the caller's thread.
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.i(TAG, "run getAccountInfo on new thread")
            AcThreadPoolUtils.runOnWorkerThread {
                getAccountInfo(this@AccountClientImpl, callback)
            }
        } else {
            getAccountInfo(this@AccountClientImpl, callback)
        }
    }

    /**
     * Refuses the main thread, returning GET_TOKEN_IN_MAIN_ERROR with null data, because it would
     * block. Otherwise it waits up to scheduler.timeout for getAccountTokenAsync to submit a
     * response.
     */
    override fun getAccountToken(): AcApiResponse<AcAccountToken> = if (AcThreadPoolUtils.isMainThread()) {
        AcLogUtil.e(TAG, "getAccountToken error: main thread")
        ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.let {
            AcApiResponse(it.code, it.remark, null)
        }
    } else {
        AcThreadPoolUtils.runInBlock(scheduler.timeout) { submitter ->
            getAccountTokenAsync {
                submitter.submit(it)
            }
        } ?: run {
            AcLogUtil.e(TAG, "getAccountToken error, data is null")
            ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.let {
                AcApiResponse(it.code, it.remark)
            }
        }
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = AcTraceHelper.createTraceId()
        scheduler.executeAsync("REQUEST_GET_ACCOUNT", traceId, callback) { innerCallback ->
            AccountAgent.isLogin(context, "").also {
                AcLogUtil.i(TAG, "getAccountTokenAsync, isLogin? $it，traceId: $traceId")
                // When not logged in, the request ends with ERROR_NOT_AUTH and getSignInAccount is
                // never called.
                if (!it) {
                    innerCallback.call(
                        ResponseEnum.ERROR_NOT_AUTH.let {
                            AcApiResponse(it.code, it.remark, null)
                        }
                    )
                    return@executeAsync
                }
                AccountAgent.getSignInAccount(context, "", OldAccountCallback(this@AccountClientImpl, "REQUEST_GET_ACCOUNT", traceId, innerCallback))
            }
        }
    }

    override fun getId(): AcApiResponse<String> {
        val entity = AccountAgent.getAccountEntity(context, "")
        // Returns ERROR_NOT_AUTH when there is no account entity, SUCCESS with the ssoid when one
        // is present, and REMOTE_DATA_NULL when the entity exists but its ssoid is null.
        return if (entity == null) {
            AcLogUtil.e(TAG, "getId failed! User didn't login")
            ResponseEnum.ERROR_NOT_AUTH.let { AcApiResponse<String>(it.code, it.remark) }
        } else {
            entity.ssoid?.let {
                AcLogUtil.i(TAG, "getId success")
                AcApiResponse(ResponseEnum.SUCCESS.code, data = it)
            } ?: ({
                AcLogUtil.e(TAG, "getId failed! id is null")
                AcApiResponse<String>(ResponseEnum.REMOTE_DATA_NULL.code, "Id is null")
            }).invoke()
        }
    }

    override fun isTokenExist(): Boolean {
        return AccountAgent.isLogin(context, "")
    }

    override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        // Silent login is not requested on account apps older than V82300. If the user is already
        // logged in, the current token is fetched instead; otherwise the callback receives
        // AUTH_NOT_SHOW_PAGE.
        if (AccountApkUtils.INSTANCE.isVersionBeforeV82300(context) && !isShowPage) {
            if (AccountAgent.isLogin(context, "")) {
                AcLogUtil.i(TAG, "account isLogin, start getAccountToken")
                getAccountTokenAsync(callback)
            } else {
                AcLogUtil.i(TAG, "account isUnLogin, isShowPage needs to be set to true")
                val res = AcApiResponse<AcAccountToken>(ResponseEnum.AUTH_NOT_SHOW_PAGE.code, ResponseEnum.AUTH_NOT_SHOW_PAGE.remark, null)
                callback.call(res)
            }
        } else {
            val traceId = AcTraceHelper.createTraceId()
            scheduler.executeAsync("REQUEST_AUTH_SIGN_IN", traceId, callback) { innerCallback ->
                originalConfig = AccountAgentClient.get().config
                val config = AccountAgentClient.get().config.newBuilder()
                    .extension(ForegroundExtension(isShowPage))
                    .create()
                AccountAgentClient.get().init(config)
                AccountAgent.reqSignInAccount(context, "", OldAccountCallback(this@AccountClientImpl, "REQUEST_AUTH_SIGN_IN", traceId, innerCallback))
            }
        }
    }

    /**
     * The param argument is ignored, and this behaves exactly like login.
     */
    override fun loginWithParam(context: Context, isShowPage: Boolean, param: AcLoginParam?, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        //old sdk not support
        AcLogUtil.i(TAG, "not support login with param, just common login")
        login(context, isShowPage, callback)
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = AcTraceHelper.createTraceId()
        scheduler.executeAsync("REQUEST_REFRESH_TOKEN", traceId, callback) {innerCallback ->
            if (!AcProcessForegroundMonitor.getInstance().isForeground) {
                AcLogUtil.e(TAG, "refreshToken failed, app is in background，traceId: $traceId")
                innerCallback.call(AcApiResponse<AcAccountToken>(ResponseEnum.ERROR_JUMP_IN_BACKGROUND.code, "Can't refresh token in background"))
                return@executeAsync
            }
            AccountAgent.isLogin(context, "").also {
                AcLogUtil.i(TAG, "refreshToken, isLogin? $it，traceId: $traceId")
                if (!it) {
                    innerCallback.call(ResponseEnum.ERROR_NOT_AUTH.let {
                        AcApiResponse<AcAccountToken>(it.code, it.remark)
                    })
                    return@executeAsync
                }
                // Performs the same config swap as login, but with the page flag fixed to false,
                // then re-requests sign-in to obtain a fresh token.
                originalConfig = AccountAgentClient.get().config
                val config = AccountAgentClient.get().config.newBuilder()
                    .extension(ForegroundExtension(false))
                    .create()
                AccountAgentClient.get().init(config)
                AccountAgent.reqSignInAccount(context, "", OldAccountCallback(this@AccountClientImpl, "REQUEST_REFRESH_TOKEN", traceId, innerCallback))
            }
        }
    }

    override fun switchEnv(env: Int, dynamicLog: Boolean?): Boolean {
        // Returns true whatever the base implementation returns.
        super.switchEnv(env, dynamicLog)
        return true
    }
}
