/*
 * Screen that hosts a face verification run using state held in PayFaceVerifier. On its first
 * resume it passes the shared verifyConfig and handler to AccountVerifyAgent. On any later resume
 * it reports verifyFinished through onSdkCallResult and closes. A missing config or any thrown
 * error reports false and closes instead.
 */
package com.fenrenia.pay.verify

import android.app.Activity
import android.os.Bundle
import app.core.PayFaceVerifier
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.R
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent

class FaceVerifyPortraitActivity : Activity() {

    val tag = "FaceVerifyPortraitActivity"
    /**
     * Set before the agent call, so a later resume reports the result instead of starting
     * verification again.
     */
    var operateStarted :Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_face_verify)
    }

    override fun onResume() {
        super.onResume()
        QGLog.d(tag, "FaceVerifyPortraitActivity onResume")
        if (!operateStarted) {
            operateStarted = true
            try {
                // 首次进入时启动验证流程
                PayFaceVerifier.verifyConfig?.let {
                    QGLog.d(tag, "startOperateVerify")
                    // When verifyConfig is null, false is reported and the activity closes.
                    AccountVerifyAgent.startOperateVerify(this, it, PayFaceVerifier.handler.handler)
                }
                if (PayFaceVerifier.verifyConfig == null) {
                    PayFaceVerifier.onSdkCallResult(false)
                    finish()
                }
            } catch (e: Throwable) {
                PayFaceVerifier.onSdkCallResult(false)
                finish()
            }
        } else {
            // 再次回到前台时回传结果并关闭
            PayFaceVerifier.onSdkCallResult(PayFaceVerifier.verifyFinished)
            finish()
        }
    }
}
