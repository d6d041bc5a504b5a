package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * @Description 获取业务页面地址 (api/childAccount/get-business-url); fields as the callers pass and read them
 */
@Keep
class GetBusinessUrlProtocol {
    @Keep
    class GetUrlParam(val userToken: String, val type: String)

    @Keep
    class GetUrlResult {
        var requestUrl: String = ""
    }
}
