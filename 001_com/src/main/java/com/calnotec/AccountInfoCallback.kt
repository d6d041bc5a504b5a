/*
 * Turns the result of a sign-in account lookup into one AcApiResponse for the wrapped AcCallback,
 * and every log line carries the trace id. Loading and start events are only logged. onReqFinish
 * picks one of three outcomes: null data gives REMOTE_DATA_NULL, a not-logged-in result gives its
 * mapped code and message, and a logged-in result is copied into an AcAccountInfo and returned
 * with SUCCESS.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

class AccountInfoCallback internal constructor(private val traceId: String, private val callback: AcCallback<Any>) : AccountNameTask.onReqAccountCallback<SignInAccount> {
    override fun onReqLoading() {
        AcLogUtil.i("AcOldAccountClient",
            "realGetAccountInfo loading..traceId: $traceId")
    }

    override fun onReqStart() {
        AcLogUtil.i("AcOldAccountClient",
            "realGetAccountInfo start..traceId: $traceId")
    }

    override fun onReqFinish(data: SignInAccount?) {
        AcLogUtil.s("AcOldAccountClient",
            "request realGetAccountInfo finish, data: $data，traceId: $traceId"
        )
        AcLogUtil.i("AcOldAccountClient",
            "request realGetAccountInfo finish, data is null? " + (data == null) + "，traceId: $traceId"
        )
        // Each branch calls the callback once, and the response data is non-null only in the
        // success branch.
        if (data == null) {
            val result = ResponseEnum.REMOTE_DATA_NULL
            callback.call(AcApiResponse(result!!.code, result.remark, null as AcAccountInfo?))

        } else if (!data.isLogin) {
            // The old resultCode is translated by ResponseCodeMapper.transferToNewCode before it
            // reaches the caller, and a null resultMsg is sent as an empty string.
            val code = ResponseCodeMapper.transferToNewCode(data.resultCode)
            val msg = data.resultMsg ?: ""
            AcLogUtil.e(
                "AcOldAccountClient",
                "request realGetAccountInfo fail, code: $code, msg: $msg" + "，traceId: $traceId"
            )
            callback.call(AcApiResponse(code, msg, null as AcAccountInfo?))
        } else {
            AcLogUtil.i("AcOldAccountClient", "realGetAccountInfo success，traceId: $traceId")
            // userInfo may be null even when logged in: the four constructor fields then become
            // empty strings, and the optional fields set below stay null.
            val info = data.userInfo
            val accountInfo = AcAccountInfo(
                info?.avatarUrl ?: "",
                info?.userName ?: "",
                info?.accountName ?: "",
                info?.ssoid ?: ""
            )
            accountInfo.sex = info?.gender
            accountInfo.classifyByAge = info?.classifyByAge
            accountInfo.status = info?.status
            accountInfo.maskedMobile = info?.boundPhone
            accountInfo.maskedEmail = info?.boundEmail
            accountInfo.country = info?.country
            // Computed, not copied: this is true only when userInfo exists and userNameNeedModify
            // is false, so a missing userInfo gives false.
            accountInfo.isNameHasModified = info != null && !info.userNameNeedModify
            accountInfo.registerTime = info?.registerTime
            val success = ResponseEnum.SUCCESS
            val oldClientResponse = AcApiResponse(
                success!!.code,
                success.remark,
                accountInfo
            )
            callback.call(oldClientResponse)
        }
    }
}
