package com.syvonix.lib.applet.network.api

import com.syvonix.lib.applet.modules.favorite.req.AppletFavoriteStateChangeReq
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.netdisk.NetDiskOldUploadResponse
import com.syvonix.lib.applet.netdisk.NetDiskUploadResponse
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.AppletInfoReq
import com.syvonix.lib.applet.rest.model.AppletInfoVersionReq
import com.syvonix.lib.applet.rest.model.DomainCrtReq
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FeedbackReq
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.GrayAppletVersionReq
import com.syvonix.lib.applet.rest.model.PrivacySetting
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.rest.model.UserCryptoKeyReq
import com.syvonix.lib.applet.rest.model.UserCryptoKeyResp
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * The applet store's REST API. Every call carries the store config (JSON of a FinStoreConfig) it is
 * meant for; the encrypted forms answer with the payload sealed in an [EncryptInfo].
 */
interface AppletApi {

    fun getAppletInfo(storeConfig: String, deviceId: String?, hashcode: String?, mopQrCodeSign: String?,
                      req: AppletInfoReq): Call<ApiResponse<FinStoreApp>>

    fun getEncryptedAppletInfo(storeConfig: String, deviceId: String?, hashcode: String?, mopQrCodeSign: String?,
                               req: AppletInfoReq): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    fun getAppletInfoByVersion(storeConfig: String, deviceId: String?, appId: String,
                               sequence: Int): Call<ApiResponse<FinStoreApp>>

    fun getEncryptedAppletInfoByVersion(storeConfig: String, deviceId: String?,
                                        req: AppletInfoVersionReq): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    fun getGrayAppletInfo(storeConfig: String, deviceId: String?, hashcode: String?,
                          req: GrayAppletVersionReq): Call<ApiResponse<FinStoreApp>>

    fun getEncryptedGrayAppletInfo(storeConfig: String, deviceId: String?, hashcode: String?,
                                   req: GrayAppletVersionReq): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    fun frameworkRequest(storeConfig: String, version: String, groupId: String, appId: String?, sdkVersion: String,
                         type: Int, uuid: String?, extra: String?): Call<ApiResponse<FrameworkInfo>>

    fun encryptedFrameworkRequest(storeConfig: String, version: String, groupId: String, appId: String?,
                                  sdkVersion: String, type: Int, uuid: String?,
                                  extra: String?): Call<ApiResponse<EncryptInfo<FrameworkInfo>>>

    fun getUserCryptoKey(storeConfig: String, req: UserCryptoKeyReq): Call<ApiResponse<UserCryptoKeyResp>>

    fun getBindApplets(storeConfig: String, appClass: String, appStatus: Int, containForbidden: Boolean, pageNo: Int,
                       pageSize: Int): Call<ApiResponse<FetchBindAppletResponse>>

    fun getFavoriteApplets(storeConfig: String, userId: String?, encryptedUserId: String?, pageNo: Int,
                           pageSize: Int): Call<ApiResponse<FavoriteAppletListResp>>

    fun fetchFavoriteState(storeConfig: String, appId: String, openId: String?,
                           unionId: String?): Call<ApiResponse<FavoriteAppletListResp>>

    fun fetchFavorites(storeConfig: String, openId: String?, unionId: String?, page: Int,
                       pageSize: Int): Call<ApiResponse<FavoriteAppletListResp>>

    fun addFavorite(storeConfig: String, req: AppletFavoriteStateChangeReq): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    fun removeFavorite(storeConfig: String, req: AppletFavoriteStateChangeReq): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    fun addFavoriteFallback(storeConfig: String,
                            req: AppletFavoriteStateChangeReq): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    fun removeFavoriteFallback(storeConfig: String,
                               req: AppletFavoriteStateChangeReq): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    fun parseWXQrCode(storeConfig: String, qrCode: String): Call<ApiResponse<ParsedAppletInfo>>

    /** What a store's own QR code stands for: the applet's sealed start info. */
    fun parseQrCode(storeConfig: String, qrCode: String): Call<ApiResponse<StartAppletDecryptRequest>>

    fun searchApplets(storeConfig: String, text: String?): Call<ApiResponse<SearchAppletResponse>>

    fun getDomainCrts(storeConfig: String, req: DomainCrtReq): Call<ApiResponse<String>>

    fun getPrivacySetting(storeConfig: String, appId: String): Call<ApiResponse<PrivacySetting>>

    fun getReportConfig(storeConfig: String, deviceId: String?): Call<ApiResponse<ReportConfig>>

    fun request(storeConfig: String, req: PrivateReportReq, compression: Boolean): Call<ApiResponse<ReportConfig?>>

    fun request(storeConfig: String, totalSlice: Int, slice: Int, originId: String,
                filePart: MultipartBody.Part): Call<ApiResponse<NetDiskUploadResponse>>

    fun requestOldUpload(storeConfig: String, filePart: MultipartBody.Part): Call<ApiResponse<NetDiskOldUploadResponse>>

    fun requestFeedback(storeConfig: String, req: FeedbackReq): Call<ApiResponse<Any>>
}
