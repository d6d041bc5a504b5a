/*
 * Captures the context, page flag, login parameters and callback, so a parameterised login can run
 * later on any account client it is invoked with.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.IAcAccountClient

class LoginWithParamInvoker(
    private val context: Context,
    private val isShowPage: Boolean,
    private val request: AcLoginParam,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>,
) : (IAcAccountClient) -> Unit {
    override fun invoke(client: IAcAccountClient) {
        // The client answers through the stored callback, not a return value.
        client.loginWithParam(context, isShowPage, request, callback)
    }
}
