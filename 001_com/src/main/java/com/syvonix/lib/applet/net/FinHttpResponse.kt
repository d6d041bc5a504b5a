/*
 * Wraps an OkHttp Response; both readers return null when there is no body.
 */
package com.syvonix.lib.applet.net

import okhttp3.Response
import java.io.InputStream

class FinHttpResponse(private val response: Response) {

    fun stream(): InputStream? = response.body()?.byteStream()
    /**
     * Reads the whole body and closes it, so the body can be read only once.
     */
    fun string(): String? = response.body()?.string()
}
