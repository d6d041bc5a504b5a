/*
 * Rewrites outgoing request headers with region and client flags from OpenSdkClient, then times
 * the call and summarises the response for logging. When OpenSdkClient reports isOpen, intercept
 * sets the country, brand and Ext-Mobile headers. X-Context and X-APP are rewritten only if
 * already present, by decoding their URL-encoded JSON through createXContext or createXApp. Any
 * failure in that step is logged and the request goes out unchanged. After the chain returns, the
 * status, URL, elapsed time, request headers and a body description built with bodyEncoded and
 * isPlaintext go to upload as one string.
 */
package com.platform.usercenter.sdk.verifysystembasic.intercepter

import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.tools.log.UCLogUtil

import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders

import okio.Buffer

import org.json.JSONObject

class SdkHeaderInterceptor : Interceptor {

    private val UTF8 = StandardCharsets.UTF_8

    @Throws(IOException::class) override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        try {
            if (OpenSdkClient.get().isOpen) {

                val country = OpenSdkClient.get().curRegion
                val xContext = request.headers()[X_CONTEXT]
                // Headers.Builder.set replaces every existing value of a name, so a repeated
                // header collapses to one value; the country goes into both X-Client-Country and
                // country.
                val newHeader = request.headers().newBuilder().set(X_CLIENT_COUNTRY, country)
                    .set(EXT_MOBILE, createExtMobile(country, OpenSdkClient.get().isExp))
                    .set(X_BUSINESS_SYSTEM, OpenSdkClient.get().curBrand).set(COUNTRY, country)
                if (null != xContext) {
                    newHeader.set(X_CONTEXT, createXContext(xContext, country))
                }
                val xApp = request.headers()[X_APP]
                if (null != xApp) {
                    newHeader.set(X_APP, createXApp(xApp, OpenSdkClient.get().isExp.toString()))
                }

                // request is reassigned only after every header is built, so an exception above
                // leaves the original request to be sent.
                request = request.newBuilder().headers(newHeader.build()).build()
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
        val msg = StringBuilder()
        // Timing spans chain.proceed, which is the rest of the chain plus the network; toMillis
        // truncates, so 1,900,000 ns logs as 1ms.
        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val responseBody = response.body()!!
        responseBody.contentLength()
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1)

        msg.append("<-- ")
        msg.append(response.code())
        msg.append(' ')
        msg.append(response.message())
        msg.append(' ')
        msg.append(response.request().url())
        msg.append(" (").append(tookMs).append("ms")
        msg.append("")
        msg.append(')')
        msg.append("<--request head ")
        val requestHeaders = request.headers()
        var i = 0
        val count = requestHeaders.size()
        while (i < count) {
            msg.append(requestHeaders.name(i))
                .append(": ")
                .append(requestHeaders.value(i))
            i++
        }

        msg.append(" request head -->")
        // Three outcomes: no body per OkHttp's hasBody check, an encoded body (any
        // Content-Encoding except identity, such as gzip), or a body inspected below.
        if (!HttpHeaders.hasBody(response)) {
            msg.append("<-- END HTTP").toString()
        } else if (bodyEncoded(response.headers())) {
            msg.append("<-- END HTTP (encoded body omitted)").toString()
        } else {
            val source = responseBody.source()
            // Requesting Long.MAX_VALUE buffers the whole body in the source's own buffer, so
            // buffer.size is the full length; isPlaintext reads it with copyTo, which leaves the
            // body unconsumed for the caller.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val contentType = responseBody.contentType()
            if (contentType != null) {
                try {
                    contentType.charset(UTF8)
                } catch (e: UnsupportedCharsetException) {
                    msg.append("")
                    msg.append("Couldn't decode the response body; charset is likely malformed.")
                    msg.append("<-- END HTTP").toString()
                    upload(msg.toString())
                    return response
                }
            }
            if (!isPlaintext(buffer)) {
                msg.append("")
                msg.append("<-- END HTTP (binary ")
                msg.append(buffer.size)
                msg.append("-byte body omitted)").toString()
                upload(msg.toString())
                return response
            }
            msg.append("<-- END HTTP (").append(buffer.size)
                .append("-byte body)").toString()
        }
        msg.append("toString ").append(request.toString())
        upload(msg.toString())

        return response
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * Samples at most 64 bytes and at most 16 code points. It returns false on a control character
     * that is not whitespace, or when the sample ends inside a UTF-8 sequence (EOFException), and
     * true if the sample runs out first. For a 10-byte body byteCount is 10; for 1,000 bytes it is
     * 64.
     */
    fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i < 16) {
                if (prefix.exhausted()) {
                    return true
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            return false
        }

    }

    private fun upload(s: String) {
    }

    /**
     * URL-decodes the header, parses it as a JSON object, sets its country field and re-encodes
     * it. Any failure, such as bad encoding or JSON that is not an object, returns the header
     * unchanged.
     */
    private fun createXContext(x_context: String, country: String): String {
        return try {
            val decodeStr = URLDecoder.decode(x_context, UTF_8)
            val decodeJson = JSONObject(decodeStr)
            decodeJson.put(COUNTRY, country)
            URLEncoder.encode(decodeJson.toString(), UTF_8)
        } catch (e: Exception) {
            x_context
        }
    }

    /**
     * Same decode, edit and encode path as createXContext, but it sets overseaClient to the string
     * true or false.
     */
    private fun createXApp(x_app: String, isExp: String): String {
        return try {
            val decodeStr = URLDecoder.decode(x_app, UTF_8)
            val decodeJson = JSONObject(decodeStr)
            decodeJson.put("overseaClient", isExp)
            URLEncoder.encode(decodeJson.toString(), UTF_8)
        } catch (e: Exception) {
            x_app
        }
    }

    /**
     * Three empty slots, then the flag, then the country: isExp true with country IN gives
     * ///0/IN, and false gives ///1/IN.
     */
    private fun createExtMobile(country: String, isExp: Boolean): String {
        return "///${if (isExp) "0" else "1"}/${country}"
    }
}
