/*
 * Asks the host whether an applet may get the permission named by an AuthEnum. The host answers
 * later through allowAuthRequest.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.auth.constant.AuthEnum

interface IAuthRequestHandler {
    fun onAuthRequest(context: Context, appInfo: FinAppInfo, authEnum: AuthEnum, callback: IAuthRequestCallback)

    interface IAuthRequestCallback {
        /**
         * allow: 是否允许该权限请求
         */
        fun allowAuthRequest(allow: Boolean)
    }
}
