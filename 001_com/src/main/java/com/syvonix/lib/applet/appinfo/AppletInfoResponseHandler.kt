/*
 * Handles a finished plain applet-info response for AppInfoCallback. On HTTP success it builds a
 * FinApplet from the body, or reuses the caller's applet when the body has no data. It then
 * rejects wrong project types with 11013, applies the requested sequence and the response
 * hashcode, and calls onSuccess. On failure it converts the response to an ApiError, reports it,
 * and passes the error body to the loader's release-event recorder. It is a function over
 * AsyncContext<AppInfoCallback>, but all state comes from the constructor.
 */
package com.syvonix.lib.applet.appinfo

import com.syvonix.lib.applet.R
import retrofit2.Response
import com.syvonix.lib.applet.modules.ext.AsyncContext
import com.syvonix.lib.applet.modules.ext.intOf
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FinStoreApp

internal class AppletInfoResponseHandler(
    private val callback: AppInfoCallback,
    private val response: Response<ApiResponse<FinStoreApp>>
) : (AsyncContext<AppInfoCallback>) -> Unit {
    override fun invoke(receiver: AsyncContext<AppInfoCallback>) {
        if (response.isSuccessful()) {
            // A successful response is required to have a body; a null body throws here.
            val apiResponse = response.body()!!
            // When data is null, callback.applet is reused; if that is also null, the !! throws.
            val finApplet = apiResponse.data?.toFinApplet(
                null,
                null,
                callback.loader.createLocalStore().appletStore,
                callback.appType,
                callback.loader.finStoreConfig.apiServer,
                null,
                apiResponse.hashcode
            ) ?: callback.applet!!
            // 检测项目类型，项目类型错误
            if (AppletInfoLoader.checkProjectType(callback.strict, callback.allowApplet, finApplet)) {
                callback.onError(
                    ApiError.withError(
                        callback.loader.application.getLocalResString(
                            R.string.fat_incorrect_project_type,
                            finApplet.projectType
                        ),
                        11013
                    )
                )
                return
            }
            callback.loader.applySequence(finApplet, callback.sequence)
            // The response hashcode replaces the applet's value, including on a reused applet.
            finApplet.hashcode = apiResponse.hashcode
            callback.onSuccess.invoke(finApplet)
        } else {
            // translateSpecificError receives code 12003 together with the localized "get applet
            // info failed" message.
            val apiError = ApiError.convert(response)
                .translateSpecificError(
                    12003,
                    callback.loader.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                    callback.loader.application
                )
            callback.onError.invoke(apiError)
            // The error body is stored in the shared ref, and the ref.get()!! below requires it to
            // be non-null.
            callback.ref.set(apiError.bodyError)
            val versionCode = callback.sequence.intOf(-1)
            // Only recorded when appType is "release", because recordReleaseEvent drops every
            // other type.
            callback.loader.recordReleaseEvent(
                callback.codeId,
                "",
                versionCode,
                callback.appType,
                false,
                "",
                "",
                callback.loader.finStoreConfig.apiServer,
                callback.url,
                callback.ref.get()!!,
                System.currentTimeMillis()
            )
        }
    }
}
