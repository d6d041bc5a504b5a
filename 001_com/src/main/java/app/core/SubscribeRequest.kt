package app.core

import com.heytap.instant.game.web.proto.common.Response
import com.nearme.network.cache.CacheStrategy
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

/**
 * Subscribes the signed-in player (platform token) to a game announced in a popup: a GET to the
 * game-subscribe address with the fields as query parameters; the server answers whether it took
 * the subscription.
 */
class SubscribeRequest(private val pkgName: String, private val appId: String, private val token: String?) : GetRequest() {
    override fun getUrl(): String = URLConfig.getGameSubscribeUrl()

    override fun getResultDtoClass(): Class<Response<Boolean>> = Response<Boolean>()::class.java as Class<Response<Boolean>>

    override fun cacheStrategy(): CacheStrategy = CacheStrategy.FORCE_NETWORK

    fun request(listener: TransactionEndListener<Response<Boolean>>) {
        QgNetWorkManager.getInstance().request(this, listener)
    }
}
