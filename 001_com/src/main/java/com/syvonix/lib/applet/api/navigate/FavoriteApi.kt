/*
 * Exposes two applet-callable APIs that list and remove favorited applets by forwarding each
 * request to AppletFavoriteManager.instance. The manager answers asynchronously, and the result is
 * turned into an apiOk or apiFail response on the caller's ICallback. invoke routes only the two
 * names listed by apis(), and any other event name gets no callback at all.
 */
package com.syvonix.lib.applet.api.navigate

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.favorite.AppletFavoriteManager
import org.json.JSONObject

class FavoriteApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_GET_FAVORITE_LIST = "favoriteAppletGetList"
        private const val API_DELETE_FAVORITE = "favoriteAppletDelete"
    }

    override fun apis() = arrayOf(
        API_GET_FAVORITE_LIST,
        API_DELETE_FAVORITE
    )

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_GET_FAVORITE_LIST -> getFavoriteList(event, param, callback)
            API_DELETE_FAVORITE -> deleteFavorite(event, param, callback)
        }
    }

    /**
     * 删除收藏
     */
    private fun deleteFavorite(apiName: String, obj: JSONObject, callback: ICallback) {
        // The appId is passed on without a presence check, so any check on a missing or unknown id
        // is left to the manager.
        val appId = obj.optString("appId")
        AppletFavoriteManager.instance.removeFavoriteForApp(appId, host, object : FinSimpleCallback<Any>() {
            override fun onSuccess(result: Any?) {
                callback.onSuccess(apiOk(apiName))
            }

            override fun onError(code: Int, message: String?) {
                callback.onFail(apiFail(apiName))
            }

        })
    }

    /**
     * 获取收藏列表
     */
    private fun getFavoriteList(apiName: String, obj: JSONObject, callback: ICallback) {
        // The has() check makes an absent key null rather than optInt's fallback of 0, so an
        // omitted page argument stays apart from an explicit 0.
        val pageNo: Int? = if (obj.has("pageNo")) obj.optInt("pageNo") else null
        val pageSize: Int? = if (obj.has("pageSize")) obj.optInt("pageSize") else null

        // The first lambda handles a finished request and the second a failed one; a null response
        // is treated like a failure.
        AppletFavoriteManager.instance.getFavoriteList(host, pageNo, pageSize, { resp: FavoriteAppletListResp? ->
            if (resp == null) {
                callback.onFail(apiFail(apiName))
            } else {
                val result = apiOk(apiName)
                // The response is serialized with Gson and parsed again, so "data" holds a nested
                // JSON object rather than a string.
                val finApiResponse = gSon.toJson(resp)
                result.put("data", JSONObject(finApiResponse))
                callback.onSuccess(result)
            }
        }, {
            callback.onFail(apiFail(apiName))
        })
    }
}
