/*
 * Describes the POST that fetches block codes. The constructor copies the app id, package name and
 * scene into a protobuf GameBlockReq, which is sent as the body to the URL from URLConfig. request
 * hands this object and the caller's listener to QgNetWorkManager. The result class tells the
 * network layer to parse the reply as a Response wrapper.
 */
package com.nearme.play.sdk.game.block

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.gameblok.GameBlockReq
import com.heytap.instant.game.web.proto.gameblok.GameBlockRsp
import com.nearme.network.internal.NetRequestBody
import com.nearme.network.proto.ProtoBody
import com.nearme.network.request.PostRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

class GameBusinessBlockRequest(
    private val appId: Int,
    private val pkgName: String,
    private val scenes: String
) : PostRequest() {

    private val mParams: GameBlockReq = GameBlockReq()

    init {
        mParams.setAppId(appId)
        mParams.setPkgName(pkgName)
        mParams.setScenes(scenes)
    }

    override fun getRequestBody(): NetRequestBody {
        return ProtoBody(mParams)
    }

    override fun getResultDtoClass(): Class<*> {
        return Response<GameBlockRsp>()::class.java
    }

    override fun getUrl(): String {
        return URLConfig.getGameBusinessBlockUrl()
    }

    fun request(listener: TransactionEndListener<Response<GameBlockRsp>>) {
        QgNetWorkManager.getInstance().request(this, null, listener)
    }
}
