/*
 * Defers a token refresh until an account client is supplied. The refreshed token or the error
 * goes to the stored callback.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.clients.IAcAccountClient

class RefreshTokenInvoker(
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>,
) : (IAcAccountClient) -> Unit {
    override fun invoke(client: IAcAccountClient) {
        client.refreshToken(callback)
    }
}
