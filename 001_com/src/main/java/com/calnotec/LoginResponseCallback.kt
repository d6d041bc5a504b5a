/*
 * Wraps a caller's login callback so the auth server's response is first written to a trace chain
 * as its closing "end" node. The chain is then closed under the trace id and marked failed when
 * the response is not a success. Finally, the same response is passed on unchanged.
 */
package com.calnotec

import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.account.ams.trace.Chain

/**
 * AcCallback for login, auth server response
 */
internal class LoginResponseCallback(
    private val chain: Chain,
    private val client: InnerAccountClient,
    private val config: AcAccountConfig?,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>
) : AcCallback<AcApiResponse<AcAccountToken>> {

    override fun call(response: AcApiResponse<AcAccountToken>) {
        val context = client.context
        // The record is added before closeChain so it is included in the chain being closed. The
        // app key is logged as empty when config is null.
        chain.add(context, AcTraceHelper.mapOfBizResponse(client.appId, config?.appKey ?: "", response.code, response.msg),
            System.currentTimeMillis(), System.currentTimeMillis(), "AcInnerAccountClient_login_response", "end", null,
            AcTraceHelper.mapOfAccountToken(response.data).toString(), response.isSuccess)
        AcChainManager.closeChain(client.context, ChainStore.getInstance(client.context), traceId, !response.isSuccess)
        callback.call(response)
    }

}
