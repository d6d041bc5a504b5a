/*
 * Keeps an in-memory record of which users have favorited which applets and keeps it in step with
 * a remote favorites service through asynchronous Retrofit calls. Each public entry point first
 * checks the host's store config and user id, then builds the request identity: when encryptUserId
 * is set, the encoded user id goes into unionId and openId is empty; otherwise the raw user id
 * goes into openId. Successful responses update the shared favorites Vector by removing any entry
 * for the same user and applet before adding the new one. Add and remove requests are signed
 * before sending, and a failed removal is retried once through a fallback endpoint.
 */
package com.syvonix.lib.applet.favorite

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.favorite2.AppletFavoriteBean
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.req.AppletFavoriteStateChangeReq
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.utils.SdkCoreUtils
import java.util.Vector

/**
 * The constructor is private, so every caller shares the one cache held by instance.
 */
internal class AppletFavoriteManager private constructor() {

    companion object {
        /**
         * Java callers reach the singleton as getLazyInstance(). Kotlin's default lazy mode is
         * synchronized, so the instance is created once even under concurrent first access.
         */
        @get:JvmName("getLazyInstance")
        val instance: AppletFavoriteManager by lazy {
            AppletFavoriteManager()
        }

    }

    /**
     * Cache keyed by the pair (userId, appId). State true means favorited and false means removed
     * through this manager. No entry means the state is unknown, or the server reported no
     * favorite. Each single Vector call is synchronized.
     */
    internal val favorites = Vector<AppletFavoriteBean>()

    /**
     * Refreshes the cached state of the host's own applet for the current user. It returns
     * silently, with no callback, when the store is offline, the app type is not "release", the
     * favorites menu is hidden, or the user id or app id is empty.
     */
    fun refreshFavorite(host: Host) {
        val finAppInfo = host.finAppInfo
        val finStoreConfig = finAppInfo.finStoreConfig
        if (finStoreConfig.isOffline || finAppInfo.appType != "release") {
            return
        }

        val finAppConfig = host.finAppConfig
        val uiConfig = finAppConfig.uiConfig
        if (uiConfig.isHideFavoriteMenu) {
            return
        }

        // A null user id is treated as empty, so one check rejects both.
        val userId = finAppConfig.userId ?: ""
        val appId = host.appId
        if (userId.isEmpty() || appId.isEmpty()) {
            return
        }

        val openId: String
        val unionId: String

        val encryptUserId = finStoreConfig.encryptUserId
        // Example: with encryptUserId true the request carries openId "" and the encoded user id
        // as unionId. With it false it carries openId = userId and unionId "".
        if (encryptUserId) {
            openId = ""
            unionId = SdkCoreUtils.getInstance().encodeContentBySM(userId)
        } else {
            openId = userId
            unionId = ""
        }

        // The whole store config is serialized to JSON and sent with the call, as in every request
        // in this class.
        AppletApiProvider.getAppletApi().fetchFavoriteState(
            gSon.toJson(finStoreConfig), appId, openId, unionId
        ).enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {

            // Failures are only logged, so the cache keeps whatever state it had before.
            override fun onFailure(call: Call<ApiResponse<FavoriteAppletListResp>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
            }

            override fun onResponse(
                call: Call<ApiResponse<FavoriteAppletListResp>>,
                response: Response<ApiResponse<FavoriteAppletListResp>>
            ) {
                if (response.isSuccessful) {
                    val responseResult = response.body()
                    // A null body, null data, null list or empty list all count as not favorited.
                    // The entry is dropped rather than set to false, so isFavorite afterwards
                    // returns null.
                    if (responseResult?.data?.list.isNullOrEmpty()) {
                        val favoriteBean = findFavorite(userId, appId)
                        if (favoriteBean != null) {
                            favorites.remove(favoriteBean)
                        }
                    } else {
                        // Any non-empty list counts as favorited; its contents are not inspected.
                        val favorite = AppletFavoriteBean(userId, appId, true)
                        // Removing before adding keeps at most one entry per user and applet pair.
                        val favoriteBean = findFavorite(userId, appId)
                        if (favoriteBean != null) {
                            favorites.remove(favoriteBean)
                        }
                        favorites.add(favorite)
                    }
                }
            }

        })
    }

    /**
     * Validation failures are reported synchronously: -1 for an offline or non-release applet, -2
     * for a missing user id. Unlike refreshFavorite, this method does not check the
     * hidden-favorites setting or an empty app id.
     */
    fun addFavorite(host: Host, callback: FinCallback<Any>) {
        val finAppInfo = host.finAppInfo
        if (finAppInfo.finStoreConfig.isOffline || finAppInfo.appType != "release") {
            callback.onError(-1, "Applet not release type!")
            return
        }

        val finAppConfig = host.finAppConfig
        val userId = finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            callback.onError(-2, "User id must not be empty!")
            return
        }

        val finStoreConfig = finAppInfo.finStoreConfig
        val encryptUserId = finStoreConfig.encryptUserId

        val openId: String
        val unionId: String

        if (encryptUserId) {
            unionId = SdkCoreUtils.getInstance().encodeContentBySM(userId)
            openId = ""
        } else {
            openId = userId
            unionId = ""
        }

        val appId = host.appId

        val addFavoriteReq = AppletFavoriteStateChangeReq(appId, openId, unionId)
        // The request is signed with the store's sdkSecret and cryptType before it is handed to
        // the call.
        addFavoriteReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)

        // The outcome is handled by AddFavoriteCallback, which receives this manager, the signed
        // request, the ids, the caller's callback and the host. RetryAddOnResponse reads those
        // values back through its parent.
        AppletApiProvider.getAppletApi().addFavorite(
            gSon.toJson(finStoreConfig), addFavoriteReq
        ).enqueue(
            AddFavoriteCallback(this, finStoreConfig, addFavoriteReq, userId, appId, callback, host)
        )
    }

    /**
     * Returns null when either id is null or no entry is cached, so callers must tell null apart
     * from false.
     */
    fun isFavorite(userId: String?, appId: String?): Boolean? {
        return findFavorite(userId, appId)?.state
    }

    /**
     * Shortcut that removes the favorite for the host's own applet.
     */
    fun removeFavorite(host: Host, callback: FinCallback<Any>) {
        removeFavoriteForApp(host.appId, host, callback)
    }

    /**
     * appId may name a different applet than the host's. The release/offline checks and the error
     * localization still use the host's info and activity.
     */
    fun removeFavoriteForApp(appId: String, host: Host, callback: FinCallback<Any>) {
        val finAppInfo = host.finAppInfo
        if (finAppInfo.finStoreConfig.isOffline || finAppInfo.appType != "release") {
            callback.onError(-1, "Applet not release type!")
            return
        }

        val finAppConfig = host.finAppConfig
        val userId = finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            callback.onError(-2, "User id must not be empty!")
            return
        }

        val finStoreConfig = finAppInfo.finStoreConfig
        val encryptUserId = finStoreConfig.encryptUserId

        val openId: String
        val unionId: String

        if (encryptUserId) {
            unionId = SdkCoreUtils.getInstance().encodeContentBySM(userId)
            openId = ""
        } else {
            openId = userId
            unionId = ""
        }

        val removeFavoriteReq = AppletFavoriteStateChangeReq(appId, openId, unionId)
        removeFavoriteReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)

        AppletApiProvider.getAppletApi().removeFavorite(
            gSon.toJson(finStoreConfig), removeFavoriteReq
        ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
            // A transport failure on the primary endpoint triggers one attempt on
            // removeFavoriteFallback with the same signed request. Only the fallback's outcome
            // reaches the caller.
            override fun onFailure(call: Call<ApiResponse<AppletFavoriteStateChangeResp>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                // Retry through the fallback endpoint
                AppletApiProvider.getAppletApi().removeFavoriteFallback(
                    gSon.toJson(finStoreConfig), removeFavoriteReq
                ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                    override fun onFailure(call: Call<ApiResponse<AppletFavoriteStateChangeResp>>, t: Throwable) {
                        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                        // Code -3 carries the throwable's localized message, which may be null.
                        callback.onError(-3, t.localizedMessage)
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                        response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                    ) {
                        if (response.isSuccessful) {
                            response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                            // On success an explicit false entry is stored instead of dropping the
                            // entry, so isFavorite then returns false rather than null.
                            val favorite = AppletFavoriteBean(userId, appId, false)
                            val favoriteBean = findFavorite(userId, appId)
                            if (favoriteBean != null) {
                                favorites.remove(favoriteBean)
                            }
                            favorites.add(favorite)
                            callback.onSuccess(null)
                        } else {
                            FLog.d("RestUtil", "response is not successful:$response")
                            // ApiError turns the HTTP error response into a code and a message,
                            // both localized against host.activity.
                            val error = ApiError.convert(response)
                            val cause = error.errorMsg.ifBlank {
                                error.bodyError
                            }
                            Throwable(cause)
                            callback.onError(
                                error.getErrorLocalCode(host.activity), error.getErrorMsg(host.activity)
                            )
                        }
                    }
                })
            }

            override fun onResponse(
                call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
            ) {
                // A successful primary response applies the same cache update as the fallback path
                // and reports success without a payload.
                if (response.isSuccessful) {
                    response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                    val favorite = AppletFavoriteBean(userId, appId, false)
                    val favoriteBean = findFavorite(userId, appId)
                    if (favoriteBean != null) {
                        favorites.remove(favoriteBean)
                    }
                    favorites.add(favorite)
                    callback.onSuccess(null)
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val error = ApiError.convert(response)
                    val cause = error.errorMsg.ifBlank {
                        error.bodyError
                    }
                    // A non-success primary response also falls back. The primary's error is never
                    // reported; the caller sees only the fallback's result.
                    Throwable(cause)
                    // Retry through the fallback endpoint
                    AppletApiProvider.getAppletApi().removeFavoriteFallback(
                        gSon.toJson(finStoreConfig), removeFavoriteReq
                    ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                        override fun onFailure(call: Call<ApiResponse<AppletFavoriteStateChangeResp>>, t: Throwable) {
                            FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                            callback.onError(-3, t.localizedMessage)
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                            response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                        ) {
                            // Fallback success marks the pair as not favorited, the same way the
                            // primary path does.
                            if (response.isSuccessful) {
                                response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                                val favorite = AppletFavoriteBean(userId, appId, false)
                                val favoriteBean = findFavorite(userId, appId)
                                if (favoriteBean != null) {
                                    favorites.remove(favoriteBean)
                                }
                                favorites.add(favorite)
                                callback.onSuccess(null)
                            } else {
                                FLog.d("RestUtil", "response is not successful:$response")
                                val error = ApiError.convert(response)
                                val cause = error.errorMsg.ifBlank {
                                    error.bodyError
                                }
                                Throwable(cause)
                                callback.onError(
                                    error.getErrorLocalCode(host.activity), error.getErrorMsg(host.activity)
                                )
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Fetches one page of the user's favorites without touching the cache. It skips the release
     * and offline checks; only a missing user id fails early. onError takes no arguments, so
     * callers receive no error details.
     */
    fun getFavoriteList(
        host: Host,
        page: Int?,
        pageSize: Int?,
        onSuccess: (FavoriteAppletListResp) -> Unit,
        onError: () -> Unit
    ) {
        val userId = host.finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            onError()
            return
        }

        val finAppInfo = host.finAppInfo
        val finStoreConfig = finAppInfo.finStoreConfig

        val openId: String
        val unionId: String

        val encryptUserId = finStoreConfig.encryptUserId
        if (encryptUserId) {
            openId = ""
            unionId = SdkCoreUtils.getInstance().encodeContentBySM(userId)
        } else {
            openId = userId
            unionId = ""
        }

        // A null page becomes 1 and a null pageSize becomes 10. Example: page null with pageSize
        // 20 requests page 1 of 20 items.
        AppletApiProvider.getAppletApi().fetchFavorites(
            gSon.toJson(finStoreConfig), openId, unionId, page ?: 1, pageSize ?: 10
        ).enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {

            override fun onFailure(call: Call<ApiResponse<FavoriteAppletListResp>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                onError.invoke()
            }

            override fun onResponse(
                call: Call<ApiResponse<FavoriteAppletListResp>>,
                response: Response<ApiResponse<FavoriteAppletListResp>>
            ) {
                if (response.isSuccessful) {
                    // A missing body or data yields an empty FavoriteAppletListResp, so onSuccess
                    // always gets a non-null value.
                    onSuccess.invoke(response.body()?.data ?: FavoriteAppletListResp())
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val error = ApiError.convert(response)
                    val cause = error.errorMsg.ifBlank {
                        error.bodyError
                    }
                    Throwable(cause)
                    // The error details are only logged; the caller is just told that the request
                    // failed.
                    onError.invoke()
                }
            }

        })
    }

    /**
     * Linear scan returning the first entry matching both ids. A null id returns null before the
     * scan.
     */
    internal fun findFavorite(userId: String?, appId: String?): AppletFavoriteBean? {
        if (userId == null || appId == null) {
            return null
        }
        return favorites
            .find { it.userId == userId && it.appId == appId }
    }

}
