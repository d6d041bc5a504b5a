package app.core.common

import app.core.TrackLogger
import okhttp3.Interceptor
import okhttp3.Response

/** Logs method, url, code and time of the calls that [TraceSettings] samples. */
class TraceInterceptor(private val logger: TrackLogger?, private val settings: TraceSettings) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!settings.shouldSample()) return chain.proceed(request)
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            logger?.d(TAG, "trace ${request.method()} ${request.url()} ${response.code()} ${System.currentTimeMillis() - start}ms")
            return response
        } catch (e: Exception) {
            logger?.d(TAG, "trace ${request.method()} ${request.url()} failed ${e.javaClass.simpleName} ${System.currentTimeMillis() - start}ms")
            throw e
        }
    }

    companion object {
        const val TAG = "TraceInterceptor"
    }
}
