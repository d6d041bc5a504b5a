// Stand-in for the account SDK's Tencent cloud face-verify module (com.usercenter.tefaceverify); its face SDK, a
// verification service, is not in this build: called members only.
package com.usercenter.tefaceverify

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object TeFaceVerifyWrapper {

    class TencentFaceVerifyParam {
        var faceId: String? = null
        var agreementNo: String? = null
        var openApiAppId: String? = null
        var openApiNonce: String? = null
        var openApiUserId: String? = null
        var openApiSign: String? = null
        var keyLicence: String? = null
        var isLandscape: Boolean = false
    }

    class FaceVerifyResponse(val code: String?, val msg: String?)

    /** No face SDK here: every verification answers failed (9999). */
    @JvmStatic
    fun startFaceVerify(activity: FragmentActivity, param: TencentFaceVerifyParam): LiveData<FaceVerifyResponse> =
        MutableLiveData(FaceVerifyResponse("9999", "FACE_SDK_UNAVAILABLE"))
}
