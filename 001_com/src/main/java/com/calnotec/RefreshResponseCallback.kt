/*
 * Wraps a caller's refreshToken callback. It records the auth server's response as the final "end"
 * node of the trace chain, closes the chain for the trace id, and flags it as failed when the
 * response is not a success. It then forwards the response unchanged to the caller.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.account.ams.trace.Chain

/**
 * AcCallback for refreshToken when auth server response
 */
internal class RefreshResponseCallback(
    private val chain: Chain,
    private val context: Context,
    private val client: InnerAccountClient,
    private val config: AcAccountConfig?,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>
) : AcCallback<AcApiResponse<AcAccountToken>> {

    override fun call(response: AcApiResponse<AcAccountToken>) {
        // The node is added with the context passed in, while the chain is closed with
        // client.context. Adding happens first so the node belongs to the chain before it closes.
        chain.add(context, AcTraceHelper.mapOfBizResponse(client.appId, config?.appKey ?: "", response.code, response.msg)
            , System.currentTimeMillis(), System.currentTimeMillis(), "AcInnerAccountClient_refreshToken_response", "end", null,
            AcTraceHelper.mapOfAccountToken(response.data).toString(), response.isSuccess)
        AcChainManager.closeChain(client.context, ChainStore.getInstance(client.context), traceId, !response.isSuccess)
        callback.call(response)
    }

}
