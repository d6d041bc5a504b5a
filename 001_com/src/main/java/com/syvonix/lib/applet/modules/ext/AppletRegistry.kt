package com.syvonix.lib.applet.modules.ext

import android.content.Context
import com.syvonix.lib.applet.f.c.a0
import com.syvonix.lib.applet.f.c.x
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppUtils
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmOverloads

/**
 * One cookie jar per appId, shared by every builder that calls setCookieJar with that appId.
 */
val cookieJarMap by lazy { mutableMapOf<String, com.syvonix.lib.applet.k.j.a>() }

@JvmOverloads
fun x.b.addHttpLoggingInterceptor(
    verbose: Boolean,
    level: com.syvonix.lib.applet.f.c.j0.a.a = com.syvonix.lib.applet.f.c.j0.a.a.BODY
) = apply {
    // Without verbose, no logging interceptor is added.
    if (verbose) {
        b(com.syvonix.lib.applet.f.c.j0.a().a(level))
    }
}

fun x.b.ignoreCertAuth(): x.b {
    // Verifies server certificates and host names with the platform defaults.
    val trustManager = try {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    } catch (e: GeneralSecurityException) {
        // Checked failures become unchecked, so building the client stops right here.
        throw RuntimeException(e)
    }
    val sslSocketFactory = try {
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf(trustManager), null)
        sslContext.socketFactory
    } catch (e: GeneralSecurityException) {
        throw RuntimeException(e)
    }

    // The same trust manager is given to both the socket factory and the client so they agree.
    a(sslSocketFactory, trustManager)
    a(HttpsURLConnection.getDefaultHostnameVerifier())
    return this
}

/**
 * Synchronized so that concurrent callers for one appId get the same jar and do not race getOrPut
 * on the shared map.
 */
@Synchronized
private fun getOrCreateCookieJar(context: Context, appId: String): com.syvonix.lib.applet.k.j.a {
    return cookieJarMap.getOrPut(appId) {
        com.syvonix.lib.applet.k.j.b(
            appId,
            com.syvonix.lib.applet.k.j.c.c(),
            com.syvonix.lib.applet.rest.cookiejar.persistence.b(context)
        )
    }
}

fun x.b.setCookieJar(context: Context, appId: String): x.b {
    FLog.i("OkHttp", "setCookieJar appId:$appId")
    a(getOrCreateCookieJar(context, appId))
    return this
}

fun (a0.a).addNonBlankHeader(
    name: String, value: String?
): a0.a {
    return if (value.isNullOrBlank()) this else a(name, value)
}

fun (a0.a).addCommonHeaders(
    sdkKey: String? = null,
    fingerprint: String? = null,
    encryptionType: String? = null
): a0.a {
    // A null sdkKey is still sent, as an empty header. The encryption type defaults to MD5 and the
    // fingerprint header is left out when blank.
    return a("mop-sdk-key", sdkKey.nullToEmpty())
        .a("mop-sdk-version", "android_2.46.13-alpha20251104v02")
        .a("mop-encryption-type", encryptionType ?: "MD5")
        .a("Connection", "close")
        .addNonBlankHeader("mop-sdk-fingerprint", fingerprint)
        .apply {
            if (AppUtils.getAppVersion().hasText()) {
                addNonBlankHeader("mop-app-version", AppUtils.getAppVersion())
            }
        }
}

fun x.b.sslSocketCompat() = apply {

}
