/*
 * Acts as the Retrofit callback for a first favorite-applets request, and passes the response
 * body's data to the FinCallback on success. Both a transport failure and a non-successful HTTP
 * response trigger one retry through getFavoriteApplets. That retry sends the store config
 * serialized to JSON with gSon, the two user ids, and the page number and size from the request.
 * The retry's outcome is final: success gives data, an HTTP error gives a localized code and
 * message from ApiError, and a transport failure gives code 12000. No retry is itself retried, so
 * each use makes at most two requests.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.sdk.model.FavoriteAppletListRequest

/**
 * finStoreConfig, userId, encryptedUserId and the paging request are read only for the retry call,
 * and manager supplies only the application context used to localize errors.
 */
class FinAppManagerGetFavoriteAppletsClosure(
    private val manager: FinAppManager,
    private val callback: FinCallback<FavoriteAppletListResp>,
    private val finStoreConfig: FinStoreConfig,
    private val userId: String,
    private val encryptedUserId: String,
    private val favoriteAppletListRequest: FavoriteAppletListRequest
) : Callback<ApiResponse<FavoriteAppletListResp>> {
    /**
     * The throwable from the first call is dropped, and the retry reuses the same page number and
     * size.
     */
    override fun onFailure(
        call: Call<ApiResponse<FavoriteAppletListResp>>,
        t: Throwable
    ) {
        // Retry through the store-config based API
        AppletApiProvider
            .getAppletApi()
            .getFavoriteApplets(
                gSon.toJson(finStoreConfig),
                userId,
                encryptedUserId,
                favoriteAppletListRequest.pageNo,
                favoriteAppletListRequest.pageSize
            )
            .enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {
                override fun onResponse(
                    call: Call<ApiResponse<FavoriteAppletListResp>>,
                    response: Response<ApiResponse<FavoriteAppletListResp>>
                ) {
                    // The retry succeeded, so its body's data goes to the caller as the final
                    // result.
                    if (response.isSuccessful) {
                        callback.onSuccess(response.body()!!.data)
                    } else {
                        // The failed retry response is converted into an ApiError, whose code and
                        // message are localized with the application context.
                        val error = ApiError.convert(response)
                        callback.onError(
                            error.getErrorLocalCode(manager.application),
                            error.getErrorMsg(manager.application)
                        )
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse<FavoriteAppletListResp>>,
                    t: Throwable
                ) {
                    // A second transport failure ends the chain with the fixed code 12000 and
                    // localized network-error text. The throwable is not passed on.
                    callback.onError(
                        12000,
                        manager.application.getLocalResString(
                            R.string.fin_applet_error_code_net_work_error
                        )
                    )
                }
            })
    }

    override fun onResponse(
        call: Call<ApiResponse<FavoriteAppletListResp>>,
        response: Response<ApiResponse<FavoriteAppletListResp>>
    ) {
        // A successful first response is delivered directly, and no retry request is made.
        if (response.isSuccessful) {
            callback.onSuccess(response.body()!!.data)
        } else {
            // Retry through the store-config based API
            AppletApiProvider
                .getAppletApi()
                .getFavoriteApplets(
                    gSon.toJson(finStoreConfig),
                    userId,
                    encryptedUserId,
                    favoriteAppletListRequest.pageNo,
                    favoriteAppletListRequest.pageSize
                )
                .enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {
                    override fun onResponse(
                        call: Call<ApiResponse<FavoriteAppletListResp>>,
                        response: Response<ApiResponse<FavoriteAppletListResp>>
                    ) {
                        // This repeats the retry handling from onFailure: data on success, and a
                        // converted, localized error otherwise.
                        if (response.isSuccessful) {
                            callback.onSuccess(response.body()!!.data)
                        } else {
                            val error = ApiError.convert(response)
                            callback.onError(
                                error.getErrorLocalCode(manager.application),
                                error.getErrorMsg(manager.application)
                            )
                        }
                    }

                    override fun onFailure(
                        call: Call<ApiResponse<FavoriteAppletListResp>>,
                        t: Throwable
                    ) {
                        // This is the same terminal network error as the other retry path, code
                        // 12000 with localized text.
                        callback.onError(
                            12000,
                            manager.application.getLocalResString(
                                R.string.fin_applet_error_code_net_work_error
                            )
                        )
                    }
                })
        }
    }
}
