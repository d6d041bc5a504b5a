/*
 * Wraps an X5 (com.tencent.smtt) client certificate request in the platform
 * android.webkit.ClientCertRequest type, so code written against the platform API can answer it.
 */
package com.syvonix.lib.applet.webview

import android.webkit.ClientCertRequest
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

class ClientCertRequestAdapter(private val request: com.tencent.smtt.export.external.interfaces.ClientCertRequest) : ClientCertRequest() {
    /**
     * The key and chain, null included, go to the wrapped request unchanged, as do all the getters
     * and decisions below.
     */
    override fun proceed(privateKey: PrivateKey?, chain: Array<X509Certificate>?) {
        request.proceed(privateKey, chain)
    }

    override fun ignore() = request.ignore()

    override fun getPrincipals(): Array<Principal>? = request.principals

    override fun getHost(): String = request.host

    override fun getPort(): Int = request.port

    override fun cancel() = request.cancel()

    override fun getKeyTypes(): Array<String>? = request.keyTypes
}
