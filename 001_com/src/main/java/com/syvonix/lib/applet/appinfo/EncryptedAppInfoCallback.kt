/*
 * Handles the reply to an applet-info request whose payload is encrypted. On a successful status
 * the payload is decrypted with sdkSecret, matched against appId, turned into a FinApplet, checked
 * for project type, and given its sequence and hashcode before onSuccess. Transport failures and
 * error statuses go to onError with code 12003 and record a release event. A uuid mismatch (12006)
 * and a wrong project type (11013) also stop at onError but record no event. errorMessage is
 * passed in from outside, so whoever created this callback can read the last failure text.
 */
package com.syvonix.lib.applet.appinfo

import android.annotation.SuppressLint
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.intOf
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FinStoreApp
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicReference

class EncryptedAppInfoCallback(
    internal val loader: AppletInfoLoader,
    internal val appId: String,
    internal val appletCode: String,
    internal val onError: (ApiError) -> Unit,
    internal val applet: FinApplet?,
    internal val checkDevelop: Boolean,
    internal val checkTrial: Boolean,
    internal val sequence: Int?,
    internal val onSuccess: (FinApplet) -> Unit,
    internal val errorMessage: AtomicReference<String?>,
    internal val path: String,
    internal val extra: String
) : Callback<ApiResponse<EncryptInfo<FinStoreApp>>> {

    override fun onFailure(call: Call<ApiResponse<EncryptInfo<FinStoreApp>>>, t: Throwable) {
        if (t is SocketTimeoutException) {
            // Same fallback as the plain callback: a timeout with no usable message is stored as
            // "Socket timeout".
            errorMessage.set(t.localizedMessage.orEmpty().ifBlank { "Socket timeout" })
            onError.invoke(
                ApiError.withError(
                    loader.application.getLocalResString(
                        R.string.fin_applet_error_code_get_applet_info_failed
                    ),
                    12003
                )
            )
        } else {
            errorMessage.set(t.localizedMessage ?: "")
            onError.invoke(
                ApiError.withError(
                    loader.application.getLocalResString(
                        R.string.fin_applet_error_code_get_applet_info_failed
                    ),
                    12003
                )
            )
        }

        // Records the event for every transport failure. path and extra fill the first and ninth
        // slots, and appletCode is passed where the plain callback passes appType.
        loader.recordReleaseEvent(
            path,
            "",
            sequence.intOf(-1),
            appletCode,
            false,
            "",
            "",
            loader.finStoreConfig.apiServer,
            extra,
            errorMessage.get().orEmpty(),
            System.currentTimeMillis()
        )
    }

    @SuppressLint("StaticFieldLeak")
    override fun onResponse(
        call: Call<ApiResponse<EncryptInfo<FinStoreApp>>>,
        response: Response<ApiResponse<EncryptInfo<FinStoreApp>>>
    ) {
        runAsync {
            if (response.isSuccessful) {
                val apiResponse = response.body()!!
                // Starts from the applet passed in, so a response with no data reuses that applet
                // for the checks below and for onSuccess.
                var newApplet = applet
                apiResponse.data?.let {
                    val fatEncryptedData =
                        it.decryptInfo(loader.finStoreConfig.sdkSecret, FinStoreApp::class.java)
                    // Rejects a decrypted payload for a different applet. For example, a request
                    // for appId "A" that decrypts to uuid "B" ends with error 12006.
                    if (fatEncryptedData.uuid == appId) {
                        newApplet = fatEncryptedData.data!!.toFinApplet(
                            null,
                            null,
                            loader.createLocalStore().appletStore,
                            appletCode,
                            loader.finStoreConfig.apiServer,
                            null,
                            apiResponse.hashcode
                        )
                    } else {
                        val code = StringUtils2.normalize(loader.application.getLocalResString(
                            R.string.fin_applet_error_code_applet_info_decrypt_failed
                        ))
                        val error = ApiError.withError(
                            code,
                            12006
                        )
                        // Status 500 is set by hand even though the HTTP call itself succeeded, so
                        // callers treat the mismatch as a server failure.
                        error.httpStatusCode = 500
                        onError.invoke(error)
                        newApplet = null
                        // Returns only from the runAsync block, skipping the type check and
                        // onSuccess. No release event is recorded on this path.
                        return@runAsync
                    }
                }
                // A true result means the project type does not fit the requested mode
                if (AppletInfoLoader.checkProjectType(checkDevelop, checkTrial, newApplet!!)) {
                    // The message is formatted with the applet's actual projectType, so the caller
                    // sees which type was rejected.
                    val error =
                        ApiError.withError(
                            loader.application.getLocalResString(
                                R.string.fat_incorrect_project_type,
                                newApplet!!.projectType
                            ),
                            11013
                        )
                    onError.invoke(error)
                    return@runAsync
                }

                // Sequence and hashcode are set just before onSuccess. The hashcode is set again
                // here so that an applet reused from the constructor, when data was null, also
                // gets the response's hashcode.
                loader.applySequence(newApplet!!, sequence)
                newApplet!!.hashcode = apiResponse.hashcode
                onSuccess.invoke(newApplet!!)
            } else {
                // A non-success status is converted from the response itself, with 12003 and the
                // generic failure text passed to translateSpecificError.
                val error = ApiError.convert(response)
                    .translateSpecificError(
                        12003,
                        loader.application.getLocalResString(
                            R.string.fin_applet_error_code_get_applet_info_failed
                        ),
                        loader.application
                    )
                onError.invoke(error)
                // errorMessage is set only after onError has returned, and is then read back for
                // the event below.
                errorMessage.set(error.bodyError)
                loader.recordReleaseEvent(
                    path,
                    "",
                    sequence.intOf(-1),
                    appletCode,
                    false,
                    "",
                    "",
                    loader.finStoreConfig.apiServer,
                    extra,
                    errorMessage.get().orEmpty(),
                    System.currentTimeMillis()
                )
            }
        }
    }
}
