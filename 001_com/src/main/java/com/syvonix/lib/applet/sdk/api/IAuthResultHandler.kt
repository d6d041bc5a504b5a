/*
 * Tells the host the result of an applet's permission request for an AuthEnum.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.auth.constant.AuthEnum

interface IAuthResultHandler {
    fun onAuthResult(context: Context, appInfo: FinAppInfo, authEnum: AuthEnum, success: Boolean)
}
