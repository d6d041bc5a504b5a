package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.externallib.okhttp3.Interceptor
import com.syvonix.lib.applet.externallib.okhttp3.Response

internal class CookieInterceptor(private val cookie: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(
            request.newBuilder()
                .b("Cookie", cookie)
                .build()
        )
    }
}
