package app.core

import android.os.Handler
import android.os.Looper
import com.nearme.play.log.QGLog
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.utils.Constant
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils

/**
 * The pay flow's face check as FaceVerifyPortraitActivity uses it: the verify parameters the page
 * hands to the account verify SDK, the handler that the SDK's result message reaches, and the
 * report of the outcome. The pay step that sets [verifyConfig] and starts the page is not in the tree.
 */
object PayFaceVerifier {

    private const val TAG = "PayFaceVerifier"

    @JvmStatic
    var verifyConfig: VerifyBusinessParamConfig? = null

    /**
     * True once the SDK has answered the check with VERIFY_RESULT_CODE_SUCCESS.
     */
    @JvmStatic
    var verifyFinished: Boolean = false

    @JvmStatic
    val handler = ResultHandler()

    class ResultHandler {
        val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
            val json = msg.data?.getString(Constant.KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT)
            val result = if (json.isNullOrEmpty()) null else JsonUtils.stringToClass(json, VerifyResultData::class.java)
            QGLog.d(TAG, "verify result " + result?.code)
            verifyFinished = "VERIFY_RESULT_CODE_SUCCESS" == result?.code
            true
        }
    }

    /**
     * The page's report of the check; the check is over, so its parameters and result are cleared.
     */
    @JvmStatic
    fun onSdkCallResult(success: Boolean) {
        QGLog.d(TAG, "onSdkCallResult $success")
        verifyConfig = null
        verifyFinished = false
    }
}
