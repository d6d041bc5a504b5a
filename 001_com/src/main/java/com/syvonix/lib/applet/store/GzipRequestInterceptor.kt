package com.syvonix.lib.applet.store

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Requests without a gzip Content-Encoding, or whose body() is null, pass through unchanged.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != "gzip") {
            return chain.proceed(originalRequest)
        }

        val compressedRequest = originalRequest.newBuilder()
            .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
            .build()

        return chain.proceed(compressedRequest)
    }

    private fun gzipBody(body: RequestBody?): RequestBody {
        return GzipRequestBody(body)
    }

    /**
     * The gzip body is written into buffer here, once, so the new body's contentLength() reports buffer.size()
     * instead of -1.
     */
    private fun bufferBody(body: RequestBody): RequestBody {
        val buffer = Buffer()
        body.writeTo(buffer)
        return BufferedRequestBody(body, buffer)
    }

    private class GzipRequestBody(private val body: RequestBody?) : RequestBody() {

        override fun contentType(): MediaType? = body?.contentType()

        override fun contentLength(): Long = -1L

        override fun writeTo(sink: BufferedSink) {
            GzipSink(sink).buffer().apply {
                body?.writeTo(this)
                // close() runs after body?.writeTo so the wrapper is ended before writeTo() returns.
                close()
            }
        }
    }

    private class BufferedRequestBody(private val body: RequestBody, private val buffer: Buffer) : RequestBody() {

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = buffer.size

        override fun writeTo(sink: BufferedSink) {
            sink.write(buffer.snapshot())
        }

    }

}
