package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 *  des: To return the client info . eg.Imsi Duid.
 */
@JsApi(method = "get_sensitive_info", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class GetSensitiveInfoExecutor : BaseJsApiExecutor() {

    private val TAG = "GetSensitiveInfoExecutor"

    /**
     * Only DUID and the IMSI of slots 0 and 1 are returned; any exception outside the JSON step is
     * logged and reported as a failure.
     */
    override fun handleJsApi(fragment: IJsApiFragment, apiArguments: JsApiObject?, callback: IJsApiCallback?) {
        UCLogUtil.i(TAG,"GetSensitiveInfoExecutor done setResult")
        try {
            val argumentJsonObject = apiArguments?.asObject()
            UCLogUtil.d(TAG,"argumentJsonObject:$argumentJsonObject")
            try {
                val jsonObject = JSONObject().apply {
                    // A null DUID is sent as an empty string so the key is always present.
                    put("X_Client_DUID", VerifyAgent.getDUID() ?: "")
                    if (!VerifySdkClient.get().verifySdkConfig.isOpen) {
                        // IMSI of both SIM slots is only added when the SDK config is not open
                        TelephonyManagerUtils.getTelEntity(fragment.activity, 0)?.let {
                            put("X_Client_IMSI0", it.imsi ?: "")
                        }
                        TelephonyManagerUtils.getTelEntity(fragment.activity, 1)?.let {
                            put("X_Client_IMSI1", it.imsi ?: "")
                        }
                    }
                }
                invokeSuccess(callback, jsonObject)
            } catch (e: JSONException) {
                invokeFailed(callback)
            }

        } catch (e: Exception) {
            UCLogUtil.e(TAG, "GetSensitiveInfoExecutor:$e")
            invokeFailed(callback)
        }
    }

}
