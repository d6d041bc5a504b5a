package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A QR-code start (FinAppManager.dispatchToQrCode): asks the configured stores in turn what [qrCode] stands for; the
 * first that knows it answers [callback] with the applet's sealed start info, which the decryptor then opens. When
 * none does, the last store's error goes to [callback].
 */
internal fun FinAppletInfoDecryptor.parseQrCode(
    context: Context,
    qrCode: String,
    finStoreConfigs: List<FinStoreConfig>?,
    callback: FinSimpleCallback<StartAppletDecryptRequest>
) {
    val configs = finStoreConfigs.orEmpty()
    if (configs.isEmpty()) {
        callback.onError(11002, context.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message))
        return
    }
    askStore(context, qrCode, configs, 0, callback)
}

private fun askStore(
    context: Context,
    qrCode: String,
    configs: List<FinStoreConfig>,
    index: Int,
    callback: FinSimpleCallback<StartAppletDecryptRequest>
) {
    val call = AppletApiProvider.getAppletApi().parseQrCode(gSon.toJson(configs[index]), qrCode)
    call.enqueue(object : Callback<ApiResponse<StartAppletDecryptRequest>> {
        override fun onResponse(
            call: Call<ApiResponse<StartAppletDecryptRequest>>,
            response: Response<ApiResponse<StartAppletDecryptRequest>>
        ) {
            val data = response.body()?.data
            if (response.isSuccessful && data != null) {
                callback.onSuccess(data)
            } else if (index + 1 < configs.size) {
                askStore(context, qrCode, configs, index + 1, callback)
            } else {
                val error = ApiError.convert(response)
                callback.onError(error.getErrorLocalCode(context), error.getErrorMsg(context))
            }
        }

        override fun onFailure(call: Call<ApiResponse<StartAppletDecryptRequest>>, t: Throwable) {
            if (index + 1 < configs.size) {
                askStore(context, qrCode, configs, index + 1, callback)
            } else {
                callback.onError(12000, context.getLocalResString(R.string.fin_applet_error_code_net_work_error))
            }
        }
    })
}
