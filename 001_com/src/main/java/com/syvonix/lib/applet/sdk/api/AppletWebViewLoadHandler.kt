/*
 * Decides for each URL whether an applet's web view may load it, answering through
 * UrlCanLoadCallback. The default allows every URL, and getInstance creates a subclass from a
 * class name by reflection.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

open class AppletWebViewLoadHandler {

    open fun webviewCanLoadUrl(context: Context, appInfo: FinAppInfo, url: String, callback: UrlCanLoadCallback) {
        callback.onResult(true)
    }

    interface UrlCanLoadCallback {
        fun onResult(canLoad: Boolean)
    }

    companion object {

        fun getInstance(className: String?): AppletWebViewLoadHandler? {
            try {
                // Any failure returns null.
                return className?.let { Class.forName(it).newInstance() as AppletWebViewLoadHandler }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
