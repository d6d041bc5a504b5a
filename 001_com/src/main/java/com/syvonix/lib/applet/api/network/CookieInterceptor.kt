/*
 * Application interceptor that replaces the Cookie header of every request passing through it with
 * one fixed value.
 */
package com.syvonix.lib.applet.api.network

import okhttp3.Interceptor
import okhttp3.Response

internal class CookieInterceptor(private val cookie: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(
            request.newBuilder()
                .header("Cookie", cookie)
                .build()
        )
    }
}
