/*
 * Fetches applet metadata from the store server, or from a host-supplied local handler, and turns
 * it into a FinApplet that is delivered through onSuccess or onError. fetchAppletByCode and
 * fetchApplet choose a request: by code, by an exact review version, or a gray-release request.
 * They then choose the plain or encrypted API according to finStoreConfig.encryptServerData. The
 * resulting Retrofit Call goes to handleResponse or handleEncryptedResponse, which enqueue it with
 * AppInfoCallback or EncryptedAppInfoCallback. Response handling reads back this loader's
 * application, finStoreConfig, createLocalStore, applySequence and recordReleaseEvent. The shared
 * checkProjectType decides whether a converted applet is rejected with error 11013.
 */
package com.syvonix.lib.applet.appinfo

import android.annotation.SuppressLint
import android.app.Application

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.FinApplet
import retrofit2.Call
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.converter.AppletInfoConverter
import com.syvonix.lib.applet.converter.LocalHandlerLoader
import com.syvonix.lib.applet.modules.common.DeviceManager
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.equalsTo
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.AppletInfoReq
import com.syvonix.lib.applet.rest.model.AppletInfoReqExt
import com.syvonix.lib.applet.rest.model.AppletInfoVersionReq
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.Exp
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.rest.model.GrayAppletVersionReq
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.utils.SdkCoreUtils

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * application and finStoreConfig are internal so that response handlers in this package can reach
 * them through callback.loader.
 */
class AppletInfoLoader(
    internal val application: Application,
    private val finAppConfig: FinAppConfig,
    internal val finStoreConfig: FinStoreConfig
) {

    /**
     * Resolved once, on the first request that needs it, then passed with every store API call
     * below.
     */
    private val deviceId: String by lazy {
        DeviceManager(application).getDeviceId()
    }

    /**
     * Returns the StoreManager singleton for the application; its appletStore is handed to every
     * toFinApplet conversion.
     */
    internal fun createLocalStore(): StoreManager {
        return StoreManager.getInstance(application)
    }

    /**
     * Requests applet info for codeId, with the current user attached as a request extension,
     * signs the request, and enqueues it; results arrive asynchronously through onSuccess or
     * onError.
     */
    fun fetchAppletByCode(
        strict: Boolean,
        allowApplet: Boolean,
        codeId: String,
        sequence: Int?,
        appType: String,
        mopQrCodeSign: String,
        applet: FinApplet?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // An empty memberUserId falls back to userId.
        val memberUserId = if (StringUtils.isNotEmpty(finAppConfig.memberUserId)) {
            finAppConfig.memberUserId
        } else {
            finAppConfig.userId
        }
        // When encryptUserId is off, encryptUserId stays null, so the plain "userId" branch below
        // is taken.
        val encryptUserId = if (finStoreConfig.encryptUserId) {
            SdkCoreUtils.getInstance().encodeContentBySM(memberUserId)
        } else {
            null
        }
        val reqExt = ArrayList<AppletInfoReqExt>()
        // Exactly one user entry is sent: "encryptedUserId" when encoding produced a non-empty
        // value, otherwise the raw id under "userId", including when encoding returned null or
        // empty.
        if (encryptUserId.isNullOrEmpty()) {
            reqExt.add(AppletInfoReqExt("userId", memberUserId))
        } else {
            reqExt.add(AppletInfoReqExt("encryptedUserId", encryptUserId))
        }
        if (finStoreConfig.encryptServerData) {
            // A fresh uuid is made for each request. It is set on the request body before signing
            // and is also passed to handleEncryptedResponse, which forwards it to
            // EncryptedAppInfoCallback.
            val uuid = UUID.randomUUID().toString()
            handleEncryptedResponse(
                strict,
                allowApplet,
                codeId,
                appType,
                sequence,
                applet,
                AppletApiProvider.getEncryptedAppletApi().getEncryptedAppletInfo(
                    gSon.toJson(finStoreConfig),
                    deviceId,
                    applet?.hashcode,
                    mopQrCodeSign,
                    AppletInfoReq(finStoreConfig.apiServer, codeId, emptyList(), reqExt, appType).apply {
                        this.uuid = uuid
                        // generateSign runs last inside apply, after uuid has been assigned.
                        generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                    }
                ),
                uuid, onSuccess, onError)
        } else {
            handleResponse(
                strict,
                allowApplet,
                codeId,
                appType,
                sequence,
                applet,
                AppletApiProvider.getAppletApi().getAppletInfo(
                    gSon.toJson(finStoreConfig),
                    deviceId,
                    applet?.hashcode,
                    mopQrCodeSign,
                    AppletInfoReq(finStoreConfig.apiServer, codeId, emptyList(), reqExt, appType).apply {
                        generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                    }
                ),
                onSuccess,
                onError
            )
        }
    }

    /**
     * Delegates fetching to the handler class named by
     * finAppConfig.localInterfaceAppletHandlerClass. When waitForResult is true, the calling
     * thread blocks until the handler reports success or error.
     */
    private fun fetchLocalInterfaceApplet(
        strict: Boolean,
        allowApplet: Boolean,
        appIdOrUrl: String,
        appType: String,
        startParams: FinAppInfo.StartParams?,
        extraData: Map<String, Any>?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit,
        waitForResult: Boolean
    ) {
        val localInterfaceAppletHandler =
            LocalHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
        // No handler could be loaded: the call fails at once with 13021, and the latch is never
        // created.
        if (localInterfaceAppletHandler == null) {
            onError.invoke(
                ApiError.withError(
                    application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null),
                    13021
                )
            )
            return
        }
        // Count of one, released in every onSuccess and onError path. onProgress does not release
        // it, so a waiting caller stays blocked until a final result arrives.
        val finishLatch = CountDownLatch(1)
        val apiServer = finStoreConfig.apiServer
        localInterfaceAppletHandler.getAppletInfo(
            application,
            IFinAppletRequest.fromLocalInterface(
                apiServer,
                appIdOrUrl
            ).also {
                // A blank appType leaves the request's app type unset instead of parsing it.
                if (!appType.isBlank()) {
                    it.setAppType(FinAppletType.parse(appType))
                }
                it.setExtraData(extraData)
                it.setStartParams(startParams)
            },
            object : FinCallback<FetchAppletInfo> {

                override fun onSuccess(result: FetchAppletInfo) {
                    // The handler result is converted twice, FetchAppletInfo to FinStoreApp to
                    // FinApplet, tagged with the LOCAL_INTERFACE type name and with no hashcode.
                    val finApplet = AppletInfoConverter.toFinStoreApp(result).toFinApplet(
                        IFinAppletRequest.Type.LOCAL_INTERFACE.name,
                        null,
                        createLocalStore().appletStore,
                        appType,
                        apiServer,
                        extraData,
                        null
                    )
                    // checkProjectType returns true for a wrong type. The error path must still
                    // count down, or a waiting caller would hang.
                    if (checkProjectType(strict, allowApplet, finApplet)) {
                        onError.invoke(
                            ApiError.withError(
                                application.getLocalResString(
                                    R.string.fat_incorrect_project_type,
                                    finApplet.projectType
                                ), 11013
                            )
                        )
                        finishLatch.countDown()
                        return
                    }
                    onSuccess.invoke(finApplet)
                    finishLatch.countDown()
                }

                override fun onError(statusCode: Int, message: String?) {
                    // A null message becomes an empty string. statusCode is stored as both the
                    // error code and httpStatusCode.
                    val apiError = ApiError.withError(message ?: "", statusCode)
                    apiError.httpStatusCode = statusCode
                    onError.invoke(apiError)
                    finishLatch.countDown()
                }

                override fun onProgress(progressCode: Int, message: String?) {
                }

            })
        // fetchApplet passes false here, so through that route this method returns before the
        // handler answers.
        if (waitForResult) {
            finishLatch.await()
        }
    }


    /**
     * Routes a request three ways: a local-interface handler, an exact version when appType is
     * "review" with a non-zero sequence, or otherwise a gray-release request built from configs.
     */
    fun fetchApplet(
        strict: Boolean,
        allowApplet: Boolean,
        isLocalInterface: Boolean,
        appId: String,
        appType: String,
        sequence: Int?,
        applet: FinApplet?,
        configs: List<GrayAppletVersionConfig>?,
        startParams: FinAppInfo.StartParams?,
        extraData: Map<String, Any>?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        if (isLocalInterface) {
            fetchLocalInterfaceApplet(
                strict, allowApplet, appId, appType, startParams, extraData, onSuccess, onError, false
            )
        } else if (appType == "review" && !sequence.equalsTo(0)) {
            // Review route: the sequence!! calls below throw NullPointerException if sequence is
            // null. Only the encrypted variant sends memberUserId and a signed body; the plain
            // variant sends just appId and sequence.
            if (finStoreConfig.encryptServerData) {
                val uuid = UUID.randomUUID().toString()
                val memberUserId = if (StringUtils.isNotEmpty(finAppConfig.memberUserId)) {
                    finAppConfig.memberUserId
                } else {
                    finAppConfig.userId
                }
                handleEncryptedResponse(
                    strict,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    AppletApiProvider.getEncryptedAppletApi().getEncryptedAppletInfoByVersion(
                        gSon.toJson(finStoreConfig),
                        deviceId,
                        AppletInfoVersionReq(appId, sequence!!, memberUserId).apply {
                            this.uuid = uuid
                            generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                        }
                    ),
                    uuid, onSuccess, onError)
            } else {
                handleResponse(
                    strict,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    AppletApiProvider.getAppletApi().getAppletInfoByVersion(
                        gSon.toJson(finStoreConfig),
                        deviceId,
                        appId,
                        sequence!!
                    ),
                    onSuccess,
                    onError
                )
            }
        } else {
            // Gray-release route: configs defaults to an empty list. The encrypted request is
            // signed with generateSignV2, the plain one with generateSign.
            if (finStoreConfig.encryptServerData) {
                val uuid = UUID.randomUUID().toString()
                handleEncryptedResponse(
                    strict,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    AppletApiProvider.getEncryptedAppletApi().getEncryptedGrayAppletInfo(
                        gSon.toJson(finStoreConfig),
                        deviceId,
                        applet?.hashcode,
                        GrayAppletVersionReq(appId, configs ?: emptyList(), Exp()).apply {
                            this.uuid = uuid
                            generateSignV2(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                        }
                    ),
                    uuid, onSuccess, onError)
            } else {
                handleResponse(
                    strict,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    AppletApiProvider.getAppletApi().getGrayAppletInfo(
                        gSon.toJson(finStoreConfig),
                        deviceId,
                        applet?.hashcode,
                        GrayAppletVersionReq(appId, configs ?: emptyList(), Exp()).apply {
                            // Plain route only: with encryptUserId on, each "xUserId" entry with a
                            // non-empty value is rewritten in place to "encryptedUserId" with the
                            // encoded value. This changes the caller's GrayAppletVersionConfig
                            // objects, and signing runs after the rewrite.
                            configs?.forEach {
                                if ("xUserId" == it.key && finStoreConfig.encryptUserId) {
                                    val userId = it.value.toString()
                                    if (userId.isNotEmpty()) {
                                        val encryptedUserId = SdkCoreUtils.getInstance().encodeContentBySM(userId)
                                        it.key = "encryptedUserId"
                                        it.value = encryptedUserId
                                    }
                                }
                            }
                        }.apply {
                            generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                        }
                    ),
                    onSuccess,
                    onError
                )
            }
        }
    }

    /**
     * Example: if the applet has sequence 0 and 5 was requested, it becomes 5; if the applet
     * already has 3, it stays 3; a null applet or null sequence changes nothing.
     */
    internal fun applySequence(applet: FinApplet?, sequence: Int?) {
        // 应用序号为0时，使用请求的序号
        applet?.let {
            if (it.sequence == 0 && sequence != null) {
                it.sequence = sequence
            }
        }
    }

    /**
     * Captures the request URL for error events, creates an empty AtomicReference that the
     * callback fills with the error body, and enqueues the call asynchronously; this method
     * returns before any response.
     */
    @SuppressLint("CheckResult")
    private fun handleEncryptedResponse(
        strict: Boolean,
        allowApplet: Boolean,
        codeId: String,
        appType: String,
        sequence: Int?,
        applet: FinApplet?,
        requestCall: Call<ApiResponse<EncryptInfo<FinStoreApp>>>,
        uuid: String,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        val url = requestCall.request().url().toString()
        val ref = AtomicReference<String?>()
        val responseHandler = EncryptedAppInfoCallback(
            this,
            uuid,
            appType,
            onError,
            applet,
            strict,
            allowApplet,
            sequence,
            onSuccess,
            ref,
            codeId,
            url
        )
        requestCall.enqueue(responseHandler)
    }

    /**
     * Same flow as handleEncryptedResponse for unencrypted responses. AppInfoCallback's fields are
     * then read by AppletInfoResponseHandler.
     */
    private fun handleResponse(
        strict: Boolean,
        allowApplet: Boolean,
        codeId: String,
        appType: String,
        sequence: Int?,
        applet: FinApplet?,
        requestCall: Call<ApiResponse<FinStoreApp>>,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        val url = requestCall.request().url().toString()
        val ref = AtomicReference<String?>()
        val appInfoCallback = AppInfoCallback(
            this,
            appType,
            applet,
            strict,
            allowApplet,
            onError,
            sequence,
            onSuccess,
            ref,
            codeId,
            url
        )
        requestCall.enqueue(appInfoCallback)
    }

    /**
     * Records only when appletType is "release"; for "review" or any other type the event is
     * dropped and nothing is saved.
     */
    fun recordReleaseEvent(
        appletId: String,
        appletVersion: String,
        versionCode: Int,
        appletType: String,
        isDebug: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        url: String,
        desc: String,
        timestamp: Long
    ) {
        if (appletType != "release") {
            return
        }
        eventRecorder.saveEventWithPayloadAndTiming(
            appletId,
            appletVersion,
            versionCode,
            isDebug,
            frameworkVersion,
            organId,
            apiUrl,
            url,
            desc,
            timestamp
        )
    }

    companion object {
        /**
         * Returns true when the applet must be rejected. Strict: components pass, and applets pass
         * only if allowApplet is set; for example, isApplet with allowApplet false and not a
         * component gives !(false) && true = true, which is rejected. Non-strict: only components
         * are rejected.
         */
        fun checkProjectType(strict: Boolean, allowApplet: Boolean, finApplet: FinApplet): Boolean {
            // 检测项目类型，项目类型错误
            return if (strict) {
                !(finApplet.isApplet && allowApplet) && !finApplet.isComponent
            } else {
                finApplet.isComponent
            }
        }
    }

}
