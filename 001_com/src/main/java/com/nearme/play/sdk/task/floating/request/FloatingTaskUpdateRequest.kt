/*
 * Defines a GET request that fetches a card as a Response wrapping BaseCardDto. All four
 * constructor values travel as query parameters in the URL, and request sends it through
 * QgNetWorkManager to the listener.
 */
package com.nearme.play.sdk.task.floating.request

import com.heytap.instant.game.web.proto.card.BaseCardDto
import com.heytap.instant.game.web.proto.common.Response
import com.nearme.network.request.GetRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

/**悬浮球任务参数更新网络请求**/
class FloatingTaskUpdateRequest(
    val token: String,
    val pageId: String?,
    val cardId: String?,
    val gameId: String?
) : GetRequest() {

    override fun getUrl(): String {
        // Kotlin string templates render a null pageId, cardId or gameId as the text null.
        return "${URLConfig.getFloatingCardByIdUrl()}?pageId=$pageId&cardId=$cardId&token=$token&gameId=$gameId"
    }

    override fun getResultDtoClass(): Class<out Any>? {
        return Response<BaseCardDto>().javaClass
    }

    fun request(listener: TransactionEndListener<Response<BaseCardDto>>) {
        QgNetWorkManager.getInstance().request(this, null, listener)
    }

}
