/*
 * Sends UWS log text to UCLogUtil at info level under a fixed tag.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import com.platform.usercenter.bizuws.interceptor.BizUwsLogInterceptor
import com.platform.usercenter.tools.log.UCLogUtil

class UwsLogInterceptorImpl() : BizUwsLogInterceptor() {
    companion object {
        const val TAG = "UwsLogInterceptor"
    }

    override fun printLog(info: String?) {
        UCLogUtil.i(TAG, info)
    }
}
