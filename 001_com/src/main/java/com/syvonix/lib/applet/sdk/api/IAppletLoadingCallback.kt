package com.syvonix.lib.applet.sdk.api

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient

/**
 * The host app's own content on the applet loading page.
 */
interface IAppletLoadingCallback {

    fun shouldShowCustomContent(finAppInfo: FinAppInfo): Boolean

    fun showCustomContent(
        finAppInfo: FinAppInfo,
        activity: Activity,
        handler: FinAppProcessClient.AppletCustomContentHandler
    )
}
