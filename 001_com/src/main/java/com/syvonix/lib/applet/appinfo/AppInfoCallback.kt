/*
 * Handles the reply to a plain applet-info request. A transport failure is reported through
 * onError, its text is stored in ref, and a release event is recorded with a false flag. A
 * response that arrives, successful or not, is handed to AppletInfoResponseHandler together with
 * this callback, so that handler works from the fields held here.
 */
package com.syvonix.lib.applet.appinfo

import android.annotation.SuppressLint
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.intOf
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FinStoreApp
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for a plain applet-info request; the outcome reaches the caller only through onError or
 * onSuccess, and ref keeps the last failure text for the release event.
 */
class AppInfoCallback(
    internal val loader: AppletInfoLoader,
    internal val appType: String,
    internal val applet: FinApplet?,
    internal val strict: Boolean,
    internal val allowApplet: Boolean,
    internal val onError: (ApiError) -> Unit,
    internal val sequence: Int?,
    internal val onSuccess: (FinApplet) -> Unit,
    internal val ref: AtomicReference<String?>,
    internal val codeId: String,
    internal val url: String
) : Callback<ApiResponse<FinStoreApp>> {

    override fun onFailure(call: Call<ApiResponse<FinStoreApp>>, t: Throwable) {
        if (t is SocketTimeoutException) {
            // On a timeout, a null or blank message becomes "Socket timeout", so the event never
            // carries empty text for it; other failures store an empty string when the message is
            // null.
            ref.set(t.localizedMessage.orEmpty().ifBlank { "Socket timeout" })
            // Callers get the same code 12003 whatever the failure kind; only ref tells a
            // timeout apart.
            onError.invoke(
                ApiError.withError(
                    loader.application.getLocalResString(
                        R.string.fin_applet_error_code_get_applet_info_failed
                    ),
                    12003
                )
            )
        } else {
            ref.set(t.localizedMessage ?: "")
            onError.invoke(
                ApiError.withError(
                    loader.application.getLocalResString(
                        R.string.fin_applet_error_code_get_applet_info_failed
                    ),
                    12003
                )
            )
        }
        // This runs after onError for both failure kinds and reads the message back from ref. The
        // event gets empty strings in several slots, sequence passed through intOf with -1, and
        // url as the request detail.
        loader.recordReleaseEvent(
            codeId, "", sequence.intOf(-1),
            appType, false, "", "",
            loader.finStoreConfig.apiServer, url, ref.get().orEmpty(), System.currentTimeMillis()
        )
    }

    @SuppressLint("StaticFieldLeak")
    override fun onResponse(
        call: Call<ApiResponse<FinStoreApp>>,
        response: Response<ApiResponse<FinStoreApp>>
    ) {
        // No checks are made here. Status handling, parsing and the final onSuccess or onError
        // call all belong to AppletInfoResponseHandler, scheduled through runAsync.
        runAsync(task = AppletInfoResponseHandler(this, response))
    }
}
