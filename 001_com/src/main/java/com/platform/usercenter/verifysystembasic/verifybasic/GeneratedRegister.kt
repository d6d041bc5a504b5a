package com.platform.usercenter.verifysystembasic.verifybasic

import com.oplus.web.container.comunication.jsapi.JsApiRegister
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ApplicationIsEnabledExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.BiometricExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.FaceSDKExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSensitiveInfoExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSupportCountryExecutor

/** The verify system module's bridge register: hands the module's @JsApi executors to the web container. */
object GeneratedRegister {
    fun init() {
        JsApiRegister.getInstance().register(ApplicationIsEnabledExecutor::class.java)
        JsApiRegister.getInstance().register(BiometricExecutor::class.java)
        JsApiRegister.getInstance().register(FaceSDKExecutor::class.java)
        JsApiRegister.getInstance().register(GetCaptchaExecutor::class.java)
        JsApiRegister.getInstance().register(GetSensitiveInfoExecutor::class.java)
        JsApiRegister.getInstance().register(GetSupportCountryExecutor::class.java)
    }
}
