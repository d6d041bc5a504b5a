package com.syvonix.lib.applet.favorite

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.favorite2.AppletFavoriteBean
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.req.AppletFavoriteStateChangeReq
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to adding a favorite, as the removal's: a success caches a true entry and tells the caller; a transport
 * failure or an unsuccessful response retries once on the fallback endpoint (RetryAddOnResponse answers that one).
 */
internal class AddFavoriteCallback(
    val manager: AppletFavoriteManager,
    private val finStoreConfig: FinStoreConfig,
    private val req: AppletFavoriteStateChangeReq,
    val userId: String,
    val appId: String,
    val callback: FinCallback<Any>,
    val host: Host
) : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {

    override fun onFailure(call: Call<ApiResponse<AppletFavoriteStateChangeResp>>, t: Throwable) {
        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
        retry()
    }

    override fun onResponse(
        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
        response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
    ) {
        if (response.isSuccessful) {
            manager.findFavorite(userId, appId)?.let { manager.favorites.remove(it) }
            manager.favorites.add(AppletFavoriteBean(userId, appId, true))
            callback.onSuccess(null)
        } else {
            FLog.d("RestUtil", "response is not successful:$response")
            retry()
        }
    }

    private fun retry() {
        AppletApiProvider.getAppletApi().addFavoriteFallback(gSon.toJson(finStoreConfig), req)
            .enqueue(RetryAddOnResponse(this))
    }
}
