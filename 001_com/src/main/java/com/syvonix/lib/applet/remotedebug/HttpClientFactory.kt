/*
 * Builds a new OkHttp client on each invoke, with 10-second connect, read and write timeouts and a
 * 20-second WebSocket ping interval.
 */
package com.syvonix.lib.applet.remotedebug

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object HttpClientFactory : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                .build()
    }
}
