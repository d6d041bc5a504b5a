/*
 * Wraps an error code and message in a token response for the held callback.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

class AuthErrorCallback(private val callback: AcCallback<AcApiResponse<AcAccountToken>>) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // Only the code and message are passed. No token data is supplied.
        callback.call(AcApiResponse(code, msg))
    }
}
