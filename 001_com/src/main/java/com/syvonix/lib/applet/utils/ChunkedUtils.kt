package com.syvonix.lib.applet.utils

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

interface ChunkListener {
    fun onChunk(chunk: ByteArray?, size: Long, isLast: Boolean)
}

/** Hands each chunk of a response body to the listener as it is read (request's enableChunked), then the last-chunk mark. */
object ChunkedUtils {

    @JvmStatic
    fun setChunkListener(builder: OkHttpClient.Builder, listener: ChunkListener): OkHttpClient.Builder =
        builder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body() ?: return@addNetworkInterceptor response
            response.newBuilder().body(ChunkedResponseBody(body, listener)).build()
        }

    private class ChunkedResponseBody(private val body: ResponseBody, private val listener: ChunkListener) : ResponseBody() {

        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count == -1L) {
                        listener.onChunk(null, 0, true)
                    } else {
                        val chunk = Buffer().also { sink.copyTo(it, sink.size - count, count) }.readByteArray()
                        listener.onChunk(chunk, count, false)
                    }
                    return count
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
