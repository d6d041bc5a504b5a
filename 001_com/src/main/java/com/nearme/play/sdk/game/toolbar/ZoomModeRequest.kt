/*
 * GET request whose URL comes from URLConfig.getZoomModeDataUrl(); request() passes it to
 * QgNetWorkManager with a listener that receives a Response<Boolean>.
 */
package com.nearme.play.sdk.game.toolbar

import com.heytap.instant.game.web.proto.common.Response
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

class ZoomModeRequest constructor(
    private val gameId: String
) :GetRequest(){

    override fun getUrl(): String {
        return URLConfig.getZoomModeDataUrl()
    }

    override fun getResultDtoClass(): Class<*> {
        Response<Boolean>()
        // The result class is the raw Response type, because the Boolean type argument is erased
        // at runtime.
        return Response::class.java
    }

    fun request(callback: TransactionEndListener<Response<Boolean>>) {
        QgNetWorkManager.getInstance().request(this, callback)
    }
}
