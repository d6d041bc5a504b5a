/*
 * Retrofit callback for a privacy-setting request. A successful response that carries data is
 * saved to the store. HTTP errors and transport failures are only logged, and the store is left
 * unchanged.
 */
package com.syvonix.lib.applet.main.loader

import com.syvonix.lib.applet.cache.PrivacySettingStore
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.PrivacySetting

class PrivacySettingCallback(private val store: PrivacySettingStore) : Callback<ApiResponse<PrivacySetting>> {
    override fun onResponse(
        call: Call<ApiResponse<PrivacySetting>>,
        response: Response<ApiResponse<PrivacySetting>>
    ) {
        if (response.isSuccessful()) {
            val body = response.body() as ApiResponse<PrivacySetting>
            // A successful response with null data writes nothing, so the previously stored
            // setting stays.
            if (body.data != null) {
                store.save(body.data)
            }
            FLog.d("FinAppletLoader", "getAppletPrivacySetting success")
        } else {
            FLog.d("RestUtil", "response is not successful:$response")
            var error = ApiError.convert(response)
            // A blank errorMsg falls back to bodyError as the message of the logged Throwable.
            val msg = error.errorMsg.takeIf {
                it.isNotBlank()
            } ?: error.bodyError

            FLog.e("FinAppletLoader", "getAppletPrivacySetting fail", Throwable(msg))
        }
    }

    /**
     * Network or conversion failures reach here instead of onResponse and only produce log lines.
     */
    override fun onFailure(call: Call<ApiResponse<PrivacySetting>>, t: Throwable) {
        FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
        FLog.e("FinAppletLoader", "getAppletPrivacySetting fail", t)
    }
}
