/*
 * Posts a welfare reward popup request to the welfare grant URL, with a protobuf body that carries
 * the welfare id and platform token. The overrides supply the body, URL and result class to the
 * networking layer, and request() hands this object to QgNetWorkManager, which delivers a Response
 * of Boolean to the listener.
 */
package com.nearme.play.sdk.welfare

import com.heytap.cdo.jits.domain.dto.base.Response
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupReq
import com.nearme.network.internal.NetRequestBody
import com.nearme.network.proto.ProtoBody
import com.nearme.network.request.PostRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

class WelfareGrantRequest(
    private val mWelfareId: Long,
    private val mPlatformToken: String
) : PostRequest() {

    override fun getRequestBody(): NetRequestBody {
        val req = WelfareRewardPopupReq()
        req.welfareId = mWelfareId
        req.token = mPlatformToken
        return ProtoBody(req)
    }

    override fun getResultDtoClass(): Class<*> {
        // The class comes from a new Response instance, and because generics are erased at runtime
        // it is plain Response, with no Boolean type argument kept.
        return Response<Boolean>()::class.java
    }

    override fun getUrl(): String {
        return URLConfig.getWelfareGrantUrl()
    }

    fun request(callback: TransactionEndListener<Response<Boolean>>) {
        QgNetWorkManager.getInstance().request(this, null, callback)
    }
}
