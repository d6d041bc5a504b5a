/*
 * An OkHttp interceptor that works in three steps. It rewrites outgoing headers using the
 * HeyCenter's request header interceptors, then logs the request and proceeds down the chain. It
 * then lets the response header interceptors read the response headers, and ConfVersionHandler
 * attaches the recorded config version to the response. The appConfVersion field carries the
 * version from the request step to the response step. Any failure is logged and rethrown.
 */
package com.heytap.okhttp.extension

import app.core.ConfVersionHandler
import app.core.TrackLogger
import com.heytap.nearx.taphttp.core.HeyCenter
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SpecialCallServerStub(val heyCenter: HeyCenter?) : Interceptor {
    companion object {
        const val TAG = "SpecialCallServerStub"
    }

    /**
     * The logger is looked up only on first use and is null when heyCenter is null.
     */
    val loggerLazy = lazy { heyCenter?.logger }
    private val logger: TrackLogger? get() = loggerLazy.value

    /**
     * Empty until a request carries TAP-APP-CONF-VER, and never reset, so later requests without
     * that header reuse the last value.
     */
    var appConfVersion = ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var origin = chain.request()
        if (heyCenter != null) {
            val headerInterceptors =
                heyCenter?.reqHeaderInterceptors
            if (headerInterceptors != null) {
                origin = origin.newBuilder().apply {
                    // Interceptors run in list order, so a later one can override or remove a
                    // header set by an earlier one.
                    for (headerInterceptor in headerInterceptors) {
                        val addHeaderMap =
                            headerInterceptor.handle(origin.url().toString())
                        for ((key1, value) in addHeaderMap) {
                            // An empty value removes the header instead of setting it blank.
                            if (value.isEmpty()) {
                                removeHeader(key1)
                            } else {
                                if (key1 == "TAP-APP-CONF-VER") {
                                    appConfVersion = value
                                    // merge the new config version with the values already on the request
                                    val origin = origin.headers(key1).toList()
                                    header(
                                        key1,
                                        ConfVersionHandler.merge(
                                            value,
                                            origin
                                        )
                                    )
                                } else {
                                    header(key1, value)
                                }
                            }
                        }
                    }
                }.build()

            }
        }
        logger?.log(
            TAG,
            "request online : url:" + origin.url()
                    + ",\n ")
        logger?.log(
            TAG,
            "request online:host" + origin.url().host() + " \n headers " + origin.headers()
        )
        try {
            return ConfVersionHandler.attach(
                chain.proceed(origin).apply {
                    heyCenter?.rspHeaderInterceptors?.forEach {
                        // Each response interceptor gets the request URL and a lookup that returns
                        // this response's header for a name.
                        it.intercept(origin.url().toString()
                        ) { key ->
                            header(key)
                        }
                    }
                },
                appConfVersion
            ).apply {
                logger?.log(TAG, "response online : code:${code()} ,url:${origin.url()}")

                logger?.log(
                    TAG,
                    "response online: host:${origin.url().host()},headers:${headers()}"
                )
            }
        } catch (e: Throwable) {
            logger?.error(
                TAG,
                "call server failed", e
            )
            // Rethrown unchanged so the caller still sees the original failure.
            throw e
        }
    }
}
