/*
 * Defines a POST request that sends the token in a protobuf MyVirtualPointReq to the floating coin
 * amount URL and reads the reply as a Response wrapping MyVirtualPointDto. Calling request hands
 * it to QgNetWorkManager with no extra parameters, and the result arrives on the given
 * TransactionEndListener.
 */
package com.nearme.play.sdk.task.floating.request

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.userGrowth.MyVirtualPointDto
import com.heytap.instant.game.web.proto.userGrowth.MyVirtualPointReq
import com.nearme.network.internal.NetRequestBody
import com.nearme.network.proto.ProtoBody
import com.nearme.network.request.PostRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

/**悬浮球时长金币数额网络请求**/
class FloatingCoinAmountRequest(val token: String) : PostRequest() {

    override fun getUrl(): String {
        return URLConfig.getFloatingCoinAmountUrl()
    }


    override fun getResultDtoClass(): Class<out Any>? {
        // Type erasure makes this the raw Response class; the type argument exists only at compile
        // time.
        return Response<MyVirtualPointDto>().javaClass
    }

    /**返回冰点proto数据结构的请求体**/
    override fun getRequestBody(): NetRequestBody? {
        val myVirtualPointReq = MyVirtualPointReq()
        myVirtualPointReq.token = token
        myVirtualPointReq.virtualPointType = 1
        return ProtoBody(myVirtualPointReq)
    }

    fun request(listener: TransactionEndListener<Response<MyVirtualPointDto>>) {
        QgNetWorkManager.getInstance().request(this, null, listener)
    }

}
