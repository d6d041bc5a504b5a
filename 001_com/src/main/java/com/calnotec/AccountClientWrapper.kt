/*
 * Implements IAcAccountClient by sending each call to one of three backing clients, chosen again
 * on every call: a guest client when either account SDK reports a guest, an InnerAccountClient
 * when BinderProvider reports a provider, and otherwise AccountClientImpl, before which an OP
 * account agent may be created and registered. Each interface method hands withClient an error
 * lambda and a block that forwards the same call. Synchronous methods keep their result in a local
 * variable that whichever lambda runs overwrites.
 */
package com.calnotec

import android.content.Context
import com.heytap.OPAccountAgentWrapper
import com.heytap.opsdk.OPOwnAccountAgentWrapper
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentInterface
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.IAcAccountClient
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

class AccountClientWrapper(
        val appId: String,
        private val context: Context)
    : IAcAccountClient {

    companion object {
        private const val TAG = "AcClientWrapper"
    }

    /**
     * Set only by initOpAgent, and only when it succeeds. While it stays null, each call on an OP
     * device that supports OP retries the initialisation.
     */
    private var agent: AccountAgentInterface? = null
    /**
     * Both clients are lazy, so each is built on its first use by withClient and then reused.
     */
    private val guestClient: Lazy<GuestAccountClient> = lazy { GuestAccountClient() }
    private val wrapperClient: Lazy<InnerAccountClient> = lazy {
        InnerAccountClient(appId, context)
    }

    /**
     * 选择 client 执行实际的操作
     * @param onError 指明在错误的时候执行的操作
     * @param block 表明如果可以正常工作,则执行的操作
     */
    fun withClient(onError: ((code: Int, msg: String) -> Unit),
                   block: (IAcAccountClient) -> Unit) {
        // Each branch calls exactly one of onError or block, synchronously, so callers can rely on
        // one of them having run when this returns.
        when {
            // The guest check comes first, so a guest never reaches the provider or the agent
            // path.
            AcAccountManager.isGuest() || AccountAgent.isGuest(null) -> {
                block(guestClient.value)
            }
            BinderProvider.isProviderExist(context) -> {
                block(wrapperClient.value)
            }
            else -> {
                if (agent == null) {
                    if (AccountApkUtils.INSTANCE.isOpDevice() && AccountApkUtils.INSTANCE.isSupportOp(context)) {
                        AcLogUtil.i(TAG, "try to init opAgent")
                        // If the agent cannot be built, the error is reported and no client runs.
                        // The timeout and AccountClientImpl steps are skipped.
                        if (!initOpAgent()) {
                            ResponseEnum.ERROR_GET_OP_AGENT_ERROR.apply {
                                onError(code, remark)
                            }
                            return
                        }
                    }
                }
                // Falls back to AcAccountConfig.DEFAULT_REQ_TIMEOUT when no config exists for
                // appId or its timeout is null.
                val timeout = AcAccountManager.getConfig(appId)?.timeout
                        ?: AcAccountConfig.DEFAULT_REQ_TIMEOUT
                // The timeout is set before get is called, so the client returned for this call
                // uses the current config.
                AccountClientImpl.setTimeout(context, timeout)
                AccountClientImpl.get(context).let(block)
            }
        }
    }

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.getAccountInfo(callback) })
    }

    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        // This initial value is always replaced, because withClient runs one of the two lambdas
        // before returning.
        var response: AcApiResponse<AcAccountToken> =
                ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.let {
                    AcApiResponse(it.code, it.remark)
                }

        withClient({ code, msg ->
            response = AcApiResponse(code, msg)
        }, { response = it.getAccountToken() })

        return response
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.getAccountTokenAsync(callback) })
    }

    override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.getH5Token(callback) })
    }

    override fun getId(): AcApiResponse<String> {
        var response = ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.let {
            AcApiResponse<String>(it.code, it.remark)
        }

        withClient({ code, msg ->
            response = AcApiResponse(code, msg)
        }, { response = it.getId() })

        return response
    }

    override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.getSdkToken(callback) })
    }

    override fun isTokenExist(): Boolean {
        // An error from withClient counts as no token, so callers cannot tell a failure from a
        // missing token.
        var isExist = false
        withClient({ _, _ ->
            isExist = false
        }, { isExist = it.isTokenExist() })
        return isExist
    }

    override fun login(context: Context, load: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.login(context, load, callback) })
    }

    override fun loginWithParam(context: Context, enable: Boolean, param: AcLoginParam?, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.loginWithParam(context, enable, param, callback) })
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ code, msg ->
            callback.call(AcApiResponse(code, msg))
        }, { it.refreshToken(callback) })
    }


    override fun switchEnv(env: Int, switchOversea: Boolean?): Boolean {
        var response = false
        // Errors are dropped, so any failure returns false, the same as a switch the client
        // refused.
        withClient({ _, _ -> }, { response = it.switchEnv(env, switchOversea) })
        return response
    }

    fun initOpAgent(): Boolean {
        // A missing config counts as not heytap.
        val isHeytap = AcAccountManager.getConfig(appId)?.isOpHeytap ?: false
        // Runs before sIsExp is read, so the flag reflects this context.
        UCRuntimeEnvironment.init(context)
        AcLogUtil.i(TAG, "initOpAgent，try to initial opAgent, isHt? ${isHeytap}")
        try {
            // For example, isHeytap true builds OPAccountAgentWrapper with argument false. sIsExp
            // true with isHeytap false passes true. Both false picks OPOwnAccountAgentWrapper.
            agent = if (UCRuntimeEnvironment.sIsExp || isHeytap) {
                AcLogUtil.i(TAG, "initOpAgent，try to init opAccount")
                // Calls the constructor that takes a primitive boolean, found by reflection.
                OPAccountAgentWrapper::class.java.getConstructor(java.lang.Boolean.TYPE).newInstance(
                    !isHeytap
                ) as AccountAgentInterface
            } else {
                AcLogUtil.i(TAG, "initOpAgent，try to init opOwn")
                OPOwnAccountAgentWrapper::class.java.newInstance() as AccountAgentInterface
            }
            // Registering with AccountAgent makes the new agent available to that SDK.
            AccountAgent.register(context, agent)
            return true
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "find opAgent error! $e")
            return false
        }
    }
}
