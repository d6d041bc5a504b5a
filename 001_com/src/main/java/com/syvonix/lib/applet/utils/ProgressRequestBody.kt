package com.syvonix.lib.applet.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/** A request body that tells the listener how much of it has been written (uploadFile's progress). */
class ProgressRequestBody(private val delegate: RequestBody, private val listener: ProgressListener) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = object : ForwardingSink(sink) {
            private var written = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                listener.onProgress(written, total, written == total)
            }
        }.buffer()
        delegate.writeTo(counting)
        counting.flush()
    }
}
