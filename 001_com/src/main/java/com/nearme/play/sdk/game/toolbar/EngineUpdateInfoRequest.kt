package com.nearme.play.sdk.game.toolbar

import com.heytap.game.instant.platform.proto.common.ApkUpdateInfo
import com.heytap.instant.game.web.proto.common.Response
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

/**
 * Asks the server for the engine's (this app's) latest version: a Response of ApkUpdateInfo.
 */
class EngineUpdateInfoRequest : GetRequest() {

    override fun getUrl(): String {
        return URLConfig.getEngineUpdateInfoUrl()
    }

    override fun getResultDtoClass(): Class<*> {
        return Response::class.java
    }

    fun request(callback: TransactionEndListener<Response<ApkUpdateInfo>>) {
        QgNetWorkManager.getInstance().request(this, callback)
    }
}
