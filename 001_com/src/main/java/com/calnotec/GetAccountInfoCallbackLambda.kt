/*
 * Runs the account-info request for a given AcCallback. It first asks AccountAgent for the login
 * state with the client's context, and if there is no login it answers ERROR_NOT_AUTH at once with
 * no lookup. Otherwise it requests the sign-in account and lets AccountInfoCallback, with the same
 * trace id, translate the result.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

internal class GetAccountInfoCallbackLambda(private val accountClient: AccountClientImpl, private val traceId: String) : (AcCallback<Any>) -> Unit {
    override fun invoke(innerCallback: AcCallback<Any>) {
        val isLogin =
            AccountAgent.isLogin(accountClient.context, "")
        AcLogUtil.i("AcOldAccountClient",
            "realGetAccountInfo, isLogin? $isLogin" + "，traceId: $traceId")
        if (!isLogin) {
            val result = ResponseEnum.ERROR_NOT_AUTH
            innerCallback.call(AcApiResponse<AcAccountInfo>(
                result!!.code, result.remark))
            return
        }

        AccountAgent.getSignInAccount(accountClient.context,
            "",
            AccountInfoCallback(traceId, innerCallback)
        )
    }
}
