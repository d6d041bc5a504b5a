/*
 * Handles the result of a retried add-favorite call on behalf of an AddFavoriteCallback, reading
 * the ids, the manager, the host and the caller's callback from that parent. Success marks the
 * pair as favorited in the manager's cache; failures go to the caller as error codes.
 */
package com.syvonix.lib.applet.favorite

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.favorite2.AppletFavoriteBean
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse

internal class RetryAddOnResponse(private val parent: AddFavoriteCallback) :
    Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
    override fun onFailure(call: Call<ApiResponse<AppletFavoriteStateChangeResp>>, t: Throwable) {
        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
        // A transport failure here is reported as -3 with the throwable's localized message, and
        // no further attempt is made.
        parent.callback.onError(-3, t.localizedMessage)
    }

    override fun onResponse(
        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
        response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
    ) {
        if (response.isSuccessful) {
            response.body() as ApiResponse<AppletFavoriteStateChangeResp>
            // Replaces any cached entry for the pair with state true, using the same
            // remove-then-add pattern as the manager, so isFavorite then returns true.
            val favorite = AppletFavoriteBean(parent.userId, parent.appId, true)
            val favoriteBean = parent.manager.findFavorite(parent.userId, parent.appId)
            if (favoriteBean != null) {
                parent.manager.favorites.remove(favoriteBean)
            }
            parent.manager.favorites.add(favorite)
            parent.callback.onSuccess(null)
        } else {
            FLog.d("RestUtil", "response is not successful:$response")
            // A non-success response is mapped through ApiError to a code and message localized
            // against the parent host's activity.
            val error = ApiError.convert(response)
            val cause = error.errorMsg.ifBlank {
                error.bodyError
            }
            Throwable(cause)
            parent.callback.onError(
                error.getErrorLocalCode(parent.host.activity), error.getErrorMsg(parent.host.activity)
            )
        }
    }
}
