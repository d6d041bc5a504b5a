package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * @Description 获取验证码页面 (api/captcha/getCaptchaHtml); fields as the callers pass and read them
 */
@Keep
class GetCaptchaHtml {
    @Keep
    class Request(val processToken: String)

    @Keep
    class Result {
        var captchaHtml: String? = null
        var nextProcessToken: String? = null
    }
}
