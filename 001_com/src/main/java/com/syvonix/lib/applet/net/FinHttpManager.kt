/*
 * Sends OkHttp requests asynchronously through a single shared manager instance. A lazily built
 * default client holds the timeouts, TLS setup and optional body logging. For a home activity,
 * currentClient derives a client from it that adds cookies and a Store interceptor. request
 * enqueues a call and forwards OkHttp's callbacks to the Fin callback interfaces. It returns the
 * Call so callers can cancel it through removeRequest.
 */
package com.syvonix.lib.applet.net

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.setCookieJar
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.store.Store
import java.io.IOException
import java.util.Vector
import java.util.concurrent.TimeUnit

class FinHttpManager private constructor() {
    private val requests = Vector<Call>()

    fun getOkhttpClient(): OkHttpClient {
        return currentClient()
    }

    // Activity-specific setup is applied only when the current applet activity is a
    // FinAppHomeActivity; otherwise the shared default client is used as is.
    private fun currentClient(): OkHttpClient {
        val context = FinAppEnv.getAppletActivity()
        if (context !is FinAppHomeActivity) return CLIENT_DEFAULT
        // newBuilder shares the default client's connection pool and dispatcher, so each derived
        // client only layers on cookies and the interceptor. A new client is built on every call.
        val builder = CLIENT_DEFAULT.newBuilder()
        builder.setCookieJar(context, context.getAppConfig().appId)
        builder.addInterceptor(Store(context.getAppConfig()))
        return builder.build()
    }

    fun createRequest(): FinHttpRequest {
        return FinHttpRequest(this)
    }

    /**
     * Cancels first, then drops the call from the list; in OkHttp, cancelling a call that has
     * already finished has no effect.
     */
    fun removeRequest(call: Call) {
        call.cancel()
        requests.remove(call)
    }

    fun request(
            client: OkHttpClient? = null,
            okHttpRequest: Request,
            failureCallback: FinHttpFailureCallback?,
            responseCallback: FinHttpResponseCallback?
    ): Call {
        // A null client falls back to a client for the current applet.
        val okHttpCall = (client ?: currentClient()).newCall(okHttpRequest)
        // Both callbacks run on OkHttp dispatcher threads, not on the caller's thread, so any UI
        // work must switch threads itself.
        okHttpCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failureCallback?.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is left open here and passed to the callback, which reads it through
                // FinHttpResponse.
                responseCallback?.onResponse(FinHttpResponse(response))
            }
        })
        // Returned before the request completes, so the caller can cancel it while it is still in
        // flight.
        return okHttpCall
    }

    companion object {

        /**
         * In seconds, used alike for the connect, read and write timeouts.
         */
        private const val TIME_OUT: Long = 100

        @JvmStatic
        val instance: FinHttpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FinHttpManager()
        }

        @JvmStatic
        private val CLIENT_DEFAULT: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val builder = OkHttpClient.Builder().run {
                connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                readTimeout(TIME_OUT, TimeUnit.SECONDS)
                writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            }

            // Body logging only when the current applet config is in debug mode
            val debugMode = try {
                // A missing context or config, or any exception while reading them, leaves logging
                // off.
                FinAppEnv.getFinContext()?.finAppConfig?.isDebugMode() == true
            } catch (e: Exception) {
                false
            }
            if (debugMode) {
                builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }

            builder.sslSocketCompat()

            builder.build()
        }
    }
}
