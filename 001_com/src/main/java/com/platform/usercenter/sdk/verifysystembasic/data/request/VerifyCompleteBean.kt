/*
 * Request signs itself while it is being constructed. Its init block passes the whole object to
 * UCSignHelper.signWithAnnotation, runs that string through SignatureUtil.sign and stores the MD5
 * hex in sign. Result and ErrorData are mutable holders for the reply, and ErrorData carries
 * captcha HTML.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper

@Keep
class VerifyCompleteBean {
    @Keep
    data class Request(
        private val mspBizK: String?,
        private val mspBizSec: String?,
        private val appId: String?,
        private val businessId: String?,
        private val deviceId: String?,
        private val userToken: String?,
        private val processToken: String?,
        private val captchaCode: String?,
        private val envParam: String?,
        private val duid: String? = VerifyAgent.getDUID(),
    ) {

        /**
         * Kotlin runs property initializers and init blocks in declaration order. These three must
         * stay above init, or they would still be null when the object is signed.
         */
        private val source: String? = "app"
        private val bizk: String? = "YOUR_BIZ_KEY"
        private val timestamp: Long? = System.currentTimeMillis()

        @NoSign
        private var sign: String? = null

        init {
            val paramsStr = UCSignHelper.signWithAnnotation(this)
            sign = MD5Util.md5Hex(SignatureUtil.sign(paramsStr))
        }
    }

    @Keep
    class Result {
        /**
         * 异常message
         */
        var error: CoreResponse.ErrorResp? = null

        var errorData: ErrorData? = null
        var nextProcessToken: String? = null
        var completeExistCode: String? = null


        var verificationUrl: String? = null
    }

    @Keep
    class ErrorData {
        //captcha 验证时，报此错误则走captcha认证流程
        var captchaHtml: String? = null
    }
}
