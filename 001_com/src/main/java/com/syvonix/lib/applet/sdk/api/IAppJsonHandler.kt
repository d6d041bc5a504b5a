/*
 * Callback that receives an applet's info and its app JSON string.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo

interface IAppJsonHandler {

    fun onAppJsonInit(finAppInfo: FinAppInfo, appJson: String)
}
