package com.syvonix.lib.applet.store

import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/** Reads a stored domain certificate and tells whether a peer's certificate is the same one (same encoded bytes). */
object CertificateUtils {

    /** Null when there is no stream or it holds no readable X.509 certificate. */
    fun parseCertificate(stream: InputStream?): X509Certificate? = try {
        stream?.use { CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate }
    } catch (e: Exception) {
        null
    }

    fun isSameCertificate(cert: X509Certificate, peer: javax.security.cert.X509Certificate): Boolean =
        cert.encoded.contentEquals(peer.encoded)
}
