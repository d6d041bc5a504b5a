/*
 * Reports a login failure by wrapping its code and message in a token response.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

class LoginErrorCallback(private val callback: AcCallback<AcApiResponse<AcAccountToken>>) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // Like the error path elsewhere, the response carries no token data.
        callback.call(AcApiResponse(code, msg))
    }
}
