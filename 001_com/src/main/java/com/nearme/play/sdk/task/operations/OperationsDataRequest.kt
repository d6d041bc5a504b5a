/*
 * Defines a GET request to the operations data URL whose reply is read as a Response wrapping
 * MaskFloatAdRsp.
 */
package com.nearme.play.sdk.task.operations

import com.heytap.game.instant.platform.proto.response.MaskFloatAdRsp
import com.heytap.instant.game.web.proto.common.Response
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

class OperationsDataRequest (private val instantId: String): GetRequest(){
    override fun getUrl(): String {
        return URLConfig.getOperationsDataUrl()
    }

    override fun getResultDtoClass(): Class<out Any>? {
        return Response<MaskFloatAdRsp>().javaClass
    }

    /**
     * Only traceId is sent as a request parameter, in the map given to QgNetWorkManager; the
     * outcome goes to the listener.
     */
    fun request(listener: TransactionEndListener<Response<MaskFloatAdRsp>>,traceId:String) {
        val params = HashMap<String, String>()
        params["traceId"] = traceId
        QgNetWorkManager.getInstance().request(this, params, listener)
    }

}
