package app.core

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.jits.QueryWdminiRsp
import com.nearme.network.cache.CacheStrategy
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.URLConfig

/** Asks the server for a game's micro-end (wdmini) package; the pkgName field goes out as the query parameter. */
class WdminiQueryRequest(private val pkgName: String) : GetRequest() {
    override fun getUrl(): String {
        return URLConfig.getMicroEndQueryUrl()
    }

    override fun getResultDtoClass(): Class<Response<QueryWdminiRsp>> {
        return Response<QueryWdminiRsp>()::class.java as Class<Response<QueryWdminiRsp>>
    }

    override fun cacheStrategy(): CacheStrategy {
        return CacheStrategy.FORCE_NETWORK
    }
}
