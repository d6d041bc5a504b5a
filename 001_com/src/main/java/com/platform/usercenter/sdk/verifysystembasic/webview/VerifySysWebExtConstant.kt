/*
 * Gathers the fixed strings and the one Int code that the verification web layer uses as names,
 * keys and result codes. They sit together in a single object annotated with @Keep.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview

import com.platform.usercenter.basic.annotation.Keep

@Keep
object VerifySysWebExtConstant {

    const val OPEN = "open"

    const val PRODUCT = "verify_sys"

    const val KEY_VERIFY_RESULT = "key_verifyResult"

    /**
     * The only Int in this object; every other constant is a String.
     */
    const val VERIFY_RESULT_CODE = 145
    const val CALL_BIOMETRIC_TASK = "call_biometric_task"
    const val CALL_FACE_TASK = "call_face_task"

    const val THIRD_PARTY_AUTH = "thirdPartyAuth"
    const val WEB_LAYOUT_RESIZE = "webLayoutResize"
    const val APPLICATION_IS_ENABLED = "applicationIsEnabled"
    const val GET_SENSITIVE_INFO = "get_sensitive_info"
    const val GET_COUNTRY_CALLING_CODE = "getCountryCallingCode"
    const val FORGET_PASS_EXECUTOR = "forgetPass" // 忘记密码
    const val GET_CAPTCHA_EXECUTOR = "getCaptcha" // 获取验证码
}
