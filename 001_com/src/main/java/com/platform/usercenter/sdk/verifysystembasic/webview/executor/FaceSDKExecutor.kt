/*
 * Serves the "call_face_task" web call by starting face verification through TeFaceVerifyWrapper,
 * but only when AuthenticateUtil.faceSupplier equals TENCENT_TYPE; any other supplier gets no
 * reply. handleJsApi copies seven fields from the argument JSON into a TencentFaceVerifyParam,
 * sets landscape mode from the current orientation, and rejects the request with
 * VERIFY_FAILED_CODE if any field is empty. Otherwise the wrapper's LiveData is observed on the
 * activity, and each response's code and msg are forwarded. Every reply, failures included, goes
 * through invokeSuccess using the code/msg JSON built by faceResultData.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.content.Context
import android.content.res.Configuration
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.usercenter.tefaceverify.TeFaceVerifyWrapper
import org.json.JSONObject

/**
 * 人脸识别认证类
 */
@JsApi(
    product = "verify_sys",
    method = "call_face_task"
)
@SecurityExecutor(
    score = 60,
    permissionType = 3
)
class FaceSDKExecutor : BaseJsApiExecutor() {

    override fun handleJsApi(fragment: IJsApiFragment, ui: JsApiObject?, au: IJsApiCallback?) {
        UCLogUtil.i(TAG, "FaceSDKExecutor done setResult")
        try {
            val argumentJsonObject = ui?.asObject()
            UCLogUtil.d(TAG, "argumentJsonObject:$argumentJsonObject")

            if (AuthenticateUtil.faceSupplier == TENCENT_TYPE) {
                val teFaceParam = TeFaceVerifyWrapper.TencentFaceVerifyParam()
                // optString yields "" for a missing key and null only when the argument object
                // itself is null, so the emptiness check below catches both cases.
                teFaceParam.faceId = argumentJsonObject?.optString("faceId")
                teFaceParam.agreementNo = argumentJsonObject?.optString("orderNo")
                teFaceParam.openApiAppId = argumentJsonObject?.optString("wbAppId")
                teFaceParam.openApiNonce = argumentJsonObject?.optString("nonce")
                teFaceParam.openApiUserId = argumentJsonObject?.optString("userId")
                teFaceParam.openApiSign = argumentJsonObject?.optString("sdkSign")
                teFaceParam.keyLicence = argumentJsonObject?.optString("keyLicence")
                // 按当前屏幕方向设置横竖屏认证
                teFaceParam.isLandscape = isCurOriLand(fragment.activity)

                // Example: a request without "keyLicence" leaves keyLicence as "" and gets
                // {"code":"9999","msg":"INPUT_DATA_ERROR"} without starting verification.
                if (teFaceParam.faceId.isNullOrEmpty() || teFaceParam.agreementNo.isNullOrEmpty() || teFaceParam.openApiAppId.isNullOrEmpty() ||
                    teFaceParam.openApiNonce.isNullOrEmpty() || teFaceParam.openApiUserId.isNullOrEmpty() ||
                    teFaceParam.openApiSign.isNullOrEmpty() || teFaceParam.keyLicence.isNullOrEmpty()
                ) {
                    invokeSuccess(au, faceResultData(VERIFY_FAILED_CODE, TE_VERIFY_FAILED_MESSAGE))
                    return
                }
                val faceLiveData = TeFaceVerifyWrapper.startFaceVerify(fragment.activity, teFaceParam)
                // Each emission sends one reply, passing the response's code and msg through
                // unchanged.
                faceLiveData.observe(fragment.activity){ response ->
                    val code: String = response.code!!
                    val msg: String = response.msg!!
                    val result: JSONObject = faceResultData(code, msg)
                    invokeSuccess(au,result)
                }

            }
        } catch (e: Exception) {
            UCLogUtil.e(TAG, "FaceSDKExecutor:$e")
            // An exception before verification starts produces the same input-error reply as
            // missing fields do.
            invokeSuccess(au, faceResultData(VERIFY_FAILED_CODE, TE_VERIFY_FAILED_MESSAGE))
        }
    }

    /**
     * 创建返回数据
     */
    private fun faceResultData(code: String, msg: String): JSONObject {
        val result = JSONObject()
        result.put(KEY_RESULT_FACE_CODE, code)
        result.put(KEY_RESULT_FACE_MSG, msg)
        return result
    }

    /**
     * Returns true for every orientation except portrait, including landscape and undefined, and
     * also returns true if reading the configuration throws.
     */
    fun isCurOriLand(context: Context): Boolean {
        return try {
            val configuration: Configuration = context.resources.configuration // 获取横竖屏状态
            configuration.orientation != Configuration.ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e)
            true
        }
    }


}
