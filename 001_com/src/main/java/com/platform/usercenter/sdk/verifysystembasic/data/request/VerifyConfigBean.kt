/*
 * Defines the request and reply shapes for fetching verification configuration. A Request signs
 * itself when it is built: UCSignHelper combines its fields, leaving out the one marked NoSign,
 * the result goes through SignatureUtil, and the MD5 hex of that becomes sign. Result and
 * ErrorData only hold the reply fields.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper

/**
 * @Description 验证配置拉取
 */
@Keep
class VerifyConfigBean {
    /**
     * duid defaults to VerifyAgent.getDUID(), which is read when the object is built, not when it
     * is sent.
     */
    @Keep
    data class Request (
        private val mspBizK: String?,

        private val mspBizSec: String?,

        private val appId: String?,

        private val ssoId: String?,


        private val businessId: String?,

        private val deviceId: String?,

        private val userToken: String?,

        private val processToken: String? ,

        private val captchaCode: String? ,

        private val envParam: String? ,

        private val isBiometricClear: Boolean? ,

        private val isLockScreenClear: Boolean? ,

        private val validateSdkVersion: String? ,

        private val duid: String? = VerifyAgent.getDUID()

    ) {
        private var source: String? = "app"
        private var bizk: String? = "TZeSXfQXxrCyjhvARaVrmw"
        /**
         * The timestamp is taken when the object is built, so each new Request gets a different
         * sign.
         */
        private var timestamp: Long? = System.currentTimeMillis()
        /**
         * NoSign keeps sign out of its own signature input.
         */
        @NoSign
        private var sign: String? = null

        /**
         * Kotlin runs initializers in declaration order, so this block must stay below source,
         * bizk and timestamp. If it moved above them, it would sign null values.
         */
        init {
            val beforeSign = UCSignHelper.signWithAnnotation(this)
            sign = MD5Util.md5Hex(SignatureUtil.sign(beforeSign))
        }
    }

    @Keep
    class Result {
        var verificationUrl: String ?= null
        //返回检测ticket
        var ticketNo: String ?= null
        //返回随机码
        var randomCode: String ?= null

        //返回错误信息
        var error: CoreResponse.ErrorResp ?= null
        //返回errorData
        var errorData: ErrorData ?= null

        var nextProcessToken: String? = null

        var aesSec: String? = null

        //使用的人脸检测服务商类型
        var faceProviderType: String?=null
    }

    @Keep
    class ErrorData{
        /**
         * Arrives inside errorData, next to the error in Result.
         */
        var captchaHtml: String ?=null
    }
}
