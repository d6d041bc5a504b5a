/*
 * Sends a failure result to a VerifySysCallBack, picking the verify or complete failure code.
 */
package com.calnotec

import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData

object VerifyFailNotifier {
    
    /**
     * VERIFY/COMPLETE 失败消息
     **/
    fun sendVerifyFailMessage(callBack: VerifySysCallBack, data: AcInnerVerifyResultData?,
                              requestCode: String? = null, resultCode: String? = null, verifyType: String? = null) {
        // Null data sends nothing. A verifyType equal to "VERIFY_TYPE" in any case picks the
        // verify failure code, and any other value, including null, picks the complete failure
        // code; the message comes from data.msg.
        data?.let { insideData ->
            if ("VERIFY_TYPE".equals(verifyType, ignoreCase = true)) {
                callBack.callBack(AcVerifyResultData(ResponseEnum.VERIFY_RESULT_CODE_FAILED.code, insideData.msg,
                    null, requestCode, resultCode))
            } else {
                callBack.callBack(AcVerifyResultData(ResponseEnum.COMPLETE_RESULT_CODE_FAILED.code, insideData.msg,
                    null, requestCode, resultCode))
            }
        }
    }
}
