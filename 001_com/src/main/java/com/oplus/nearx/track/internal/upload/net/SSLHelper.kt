package com.oplus.nearx.track.internal.upload.net

import android.net.SSLCertificateSocketFactory
import android.net.SSLSessionCache
import java.security.KeyStore
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** The system's trust manager and a TLS socket factory on it that keeps sessions in the given cache. */
object SSLHelper {

    fun systemDefaultTrustManager(): X509TrustManager? = runCatching {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
    }.getOrNull()

    fun createSslSocketFactory(trustManager: X509TrustManager, cache: SSLSessionCache?): SSLSocketFactory? = runCatching {
        (SSLCertificateSocketFactory.getDefault(0, cache) as SSLCertificateSocketFactory).apply {
            setTrustManagers(arrayOf(trustManager))
        }
    }.getOrNull()
}
