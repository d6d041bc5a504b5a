/*
 * Holds the arguments of a login call so it can run later against whichever account client is
 * passed in. The outcome reaches the stored callback.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.clients.IAcAccountClient

class LoginInvoker(
    private val context: Context,
    private val isShowPage: Boolean,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>,
) : (IAcAccountClient) -> Unit {
    override fun invoke(client: IAcAccountClient) {
        client.login(context, isShowPage, callback)
    }
}
