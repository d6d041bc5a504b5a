package com.syvonix.lib.applet.modules.urlrouter

import android.content.Context
import android.net.Uri
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest

/**
 * Opens the applet that an applet link names, in the form the SDK writes them (home-screen
 * shortcuts, shared links): scheme://applet/appid/APP_ID?path=..&query=..&scene=..&shareDepth=..&apiServer=..
 * An empty apiServer means the default store.
 */
class UrlRouter(private val context: Context, private val scheme: String) {

    fun route(url: String) {
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        if (!url.startsWith(scheme, true) || uri.host != "applet" || segments.size < 2 || segments[0] != "appid") {
            FLog.e(TAG, "not an applet link: $url")
            return
        }
        val startParams = FinAppInfo.StartParams(
            uri.getQueryParameter("path"),
            uri.getQueryParameter("query"),
            uri.getQueryParameter("scene"),
            null
        )
        startParams.shareDepth = uri.getQueryParameter("shareDepth")?.toIntOrNull() ?: 0
        val request = RemoteFinAppletRequest(uri.getQueryParameter("apiServer").orEmpty(), segments[1])
            .setStartParams(startParams)
        FinAppClient.appletApiManager.startApplet(context, request)
    }

    private companion object {
        const val TAG = "UrlRouter"
    }
}
