package com.syvonix.lib.applet.store

import com.syvonix.lib.applet.f.c.b0
import com.syvonix.lib.applet.f.c.c0
import com.syvonix.lib.applet.f.c.u
import com.syvonix.lib.applet.f.c.v
import com.syvonix.lib.applet.f.d.c
import com.syvonix.lib.applet.f.d.d
import com.syvonix.lib.applet.f.d.k
import com.syvonix.lib.applet.f.d.n

class GzipRequestInterceptor : u {
    override fun a(chain: u.a_2): c0 {
        val originalRequest = chain.a()
        // Requests without a gzip Content-Encoding, or whose a() is null, pass through unchanged.
        if (originalRequest.a() == null || originalRequest.a("Content-Encoding") != "gzip") {
            return chain.a(originalRequest)
        }

        val compressedRequest = originalRequest.f()
            .a(originalRequest.e(), bufferBody(gzipBody(originalRequest.a())))
            .a()

        return chain.a(compressedRequest)
    }

    private fun gzipBody(body: b0?): b0 {
        return GzipRequestBody(body)
    }

    /**
     * The gzip body is written into buffer here, once, so the new body's a() reports buffer.v()
     * instead of -1.
     */
    private fun bufferBody(body: b0): b0 {
        val buffer = c()
        body.a(buffer)
        return BufferedRequestBody(body, buffer)
    }

    private class GzipRequestBody(private val body: b0?) : b0() {

        override fun b(): v? = body?.b()

        override fun a(): Long = -1L

        override fun a(sink: d) {
            n.a(k(sink)).apply {
                body?.a(this)
                // close() runs after body?.a so the wrapper is ended before a() returns.
                close()
            }
        }
    }

    private class BufferedRequestBody(private val body: b0, private val buffer: c) : b0() {

        override fun b(): v? = body.b()

        override fun a(): Long = buffer.v()

        override fun a(sink: d) {
            sink.a(buffer.w())
        }

    }

}
