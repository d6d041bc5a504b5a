/*
 * Function invoked with the refresh response. It logs the code, app id and trace id, converts the
 * response through client.transferAuthResponse, and delivers the result to the inner callback.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.common.util.AcLogUtil

/**
 * AcCallback for refreshToken, convert callback data and transfer to user
 */
internal class RefreshTokenCallback(
    private val client: InnerAccountClient,
    private val traceId: String,
    private val innerCallback: AcCallback<Any>
) : (AcApiResponse<AuthResponse>) -> Unit {

    override fun invoke(res: AcApiResponse<AuthResponse>) {
        AcLogUtil.i("AcInnerAccountClient", "refreshToken response ${res.code}, appId: ${client.appId}, traceId: $traceId")
        // innerCallback receives whatever transferAuthResponse returns, with no further checks
        // applied here.
        innerCallback.call(client.transferAuthResponse(res))
    }
}
