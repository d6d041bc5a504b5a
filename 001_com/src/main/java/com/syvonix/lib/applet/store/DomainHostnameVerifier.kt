/*
 * Decides whether a TLS session for a hostname is accepted by pinning the peer chain against a
 * certificate stored for that hostname. verify reads the session's peer chain. An empty chain
 * falls back to the platform verifier. Otherwise the checker from the host config supplies a
 * DomainCrt, which is parsed, checked for expiry and name match, and then compared with each
 * certificate in the chain. Hostnames listed in the app config's domains are handled strictly, and
 * VerifyCallback is told of failures and expiry.
 */
package com.syvonix.lib.applet.store

import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.main.host.Host
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import okhttp3.internal.tls.OkHostnameVerifier

class DomainHostnameVerifier(private val host: Host, private val callback: VerifyCallback? = null) :
    HostnameVerifier {

    private fun isConfiguredDomain(hostname: String?): Boolean {
        // The safe-call chain yields null when there is no app config, so comparing with true
        // turns that case into false.
        return !hostname.isNullOrBlank() && host.getAppConfigOrNull()?.domains?.any { it == hostname } == true
    }

    private fun verifyByDefault(hostname: String?, session: SSLSession?): Boolean {
        return hostname != null && session != null &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        val certificates = try {
            session?.peerCertificateChain
        } catch (e: SSLPeerUnverifiedException) {
            e.printStackTrace()
            null
        }
        if (certificates.isNullOrEmpty()) {
            return verifyByDefault(hostname, session) // 空证书表示不需要进行相同证书比对
        }
        val checker = host.getHostConfig().domainCrtChecker
        val domainCrt = checker?.findDomainCrt(hostname)
        val configured = isConfiguredDomain(hostname)
        // Example: a hostname in the domains list with no stored certificate reports onFailure and
        // returns false, while an unlisted hostname gets whatever the platform verifier decides.
        if (checker == null || domainCrt == null) {
            if (configured) {
                callback?.onFailure()
            }
            return !configured && verifyByDefault(hostname, session) // 配置了业务域名使用失败，非业务域名使用默认校验
        }
        val cert = domainCrt.toCertificate() ?: run { // 读取内置证书失败
            callback?.onFailure()
            return false
        }
        // A non-null result ends verification. For an expired certificate on an unlisted hostname,
        // the true result is still combined with the platform verifier.
        val checkCertificate = domainCrt.checkCertificate(hostname, cert, configured)
        if (checkCertificate != null) {
            return checkCertificate && verifyByDefault(hostname, session)
        }
        val success = certificates.any { CertificateUtils.isSameCertificate(cert, it) } // 证书相同算正常流程
        if (!success) {
            callback?.onFailure()
        }
        return success
    }

    private fun DomainCrt.toCertificate(): X509Certificate? {
        val checker = host.getHostConfig().domainCrtChecker
        return CertificateUtils.parseCertificate(checker?.openCrtStream(this))
    }

    private fun DomainCrt.checkCertificate(
        hostname: String?,
        cert: X509Certificate,
        configured: Boolean
    ): Boolean? {
        // Returning null lets verify go on to the chain comparison.
        return when {
            expired -> {
                callback?.onExpired()
                !configured // 配置了业务域名证书过期使用失败，非业务域名使用成功
            }
            !OkHostnameVerifier.INSTANCE.verify(hostname, cert) -> {
                callback?.onFailure()
                false // 证书与域名不匹配
            }
            else -> null
        }
    }

    interface VerifyCallback {
        fun onFailure()

        fun onExpired()
    }
}
