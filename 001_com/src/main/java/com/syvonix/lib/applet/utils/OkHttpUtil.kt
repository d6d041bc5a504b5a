package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.setCookieJar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

/** The applet's HTTP client: one per running applet, keeping the applet's cookies (by its appId) between requests. */
class OkHttpUtil(private val host: Host) {

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().setCookieJar(host.activity, host.appId).build()
    }

    fun newCall(request: Request): Call = okHttpClient.newCall(request)

    fun enqueue(request: Request, callback: Callback) = newCall(request).enqueue(callback)
}
