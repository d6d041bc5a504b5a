/*
 * Sends a POST request whose body is a protobuf ABTestExpReq built from a package name, a channel
 * list and an experiment-scene list, to the address URLConfig gives for A/B tests. request()
 * passes this object to QgNetWorkManager, and the caller's listener receives the Response of
 * ABTestExpRsp items.
 */
package com.nearme.play.sdk.abtest

import com.heytap.cdo.jits.domain.dto.base.Response
import com.heytap.instant.game.web.proto.abtest.ABTestExpReq
import com.heytap.instant.game.web.proto.abtest.ABTestExpRsp
import com.nearme.network.internal.NetRequestBody
import com.nearme.network.proto.ProtoBody
import com.nearme.network.request.PostRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

class ABTestRequest(
    private val pkgName: String,
    private val channelList: List<Int>,
    private val expSceneList: List<Int>
) : PostRequest() {
    /**
     * The three constructor values are copied onto a fresh ABTestExpReq each time a body is
     * needed, and the request is wrapped as a protobuf body.
     */
    override fun getRequestBody(): NetRequestBody {
        val req = ABTestExpReq()
        req.pkgName = pkgName
        req.channelList = channelList
        req.expSceneList = expSceneList
        return ProtoBody(req)
    }

    override fun getResultDtoClass(): Class<*> {
        // The declared result type is the erased Response class, so nothing here checks the list
        // element type the callback expects.
        return Response<Any>()::class.java
    }

    override fun getUrl(): String {
        return URLConfig.getAbTestUrl()
    }

    fun request(callback: TransactionEndListener<Response<List<ABTestExpRsp>>>) {
        QgNetWorkManager.getInstance().request(this, null, callback)
    }
}
