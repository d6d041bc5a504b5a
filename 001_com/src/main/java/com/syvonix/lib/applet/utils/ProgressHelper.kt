package com.syvonix.lib.applet.utils

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** Reports how much of each response body has been read (downloadFile's progress). */
object ProgressHelper {

    @JvmStatic
    fun addProgressListener(builder: OkHttpClient.Builder, listener: ProgressListener): OkHttpClient.Builder =
        builder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body() ?: return@addNetworkInterceptor response
            response.newBuilder().body(ProgressResponseBody(body, listener)).build()
        }

    private class ProgressResponseBody(private val body: ResponseBody, private val listener: ProgressListener) : ResponseBody() {

        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                private var read = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count != -1L) read += count
                    listener.onProgress(read, body.contentLength(), count == -1L)
                    return count
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
