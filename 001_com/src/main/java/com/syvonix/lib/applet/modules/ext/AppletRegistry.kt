/*
 * Configures OkHttp builders for applet network calls. On the client side it adds optional wire
 * logging, TLS backed by the platform's default trust store, and a cookie jar kept per applet id
 * in cookieJarMap. On the request side it adds the common SDK headers. A jar is created the first
 * time an id is seen and is reused from the map after that.
 */
@file:JvmName("AppletRegistry")

package com.syvonix.lib.applet.modules.ext

import android.content.Context
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.cookiejar.persistence.AppletCookiePersistor
import com.syvonix.lib.applet.store.cookie.AppletLaunchListener
import com.syvonix.lib.applet.store.cookie.PersistentCookieJar
import com.syvonix.lib.applet.store.cookie.cache.MemoryCookieStore
import com.syvonix.lib.applet.utils.AppUtils
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmOverloads
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds one cookie jar per applet id, filled by getOrCreateCookieJar; the map itself is created on
 * first access.
 */
val cookieJarMap by lazy { mutableMapOf<String, AppletLaunchListener>() }

@JvmOverloads
fun OkHttpClient.Builder.addHttpLoggingInterceptor(
    verbose: Boolean,
    level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
) = apply {
    // With verbose false the builder comes back unchanged; as a network interceptor the logger
    // sees each request as actually sent, redirects included.
    if (verbose) {
        addNetworkInterceptor(HttpLoggingInterceptor().setLevel(level))
    }
}

fun OkHttpClient.Builder.ignoreCertAuth(): OkHttpClient.Builder {
    // Verifies server certificates and host names with the platform defaults.
    val trustManager = try {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    } catch (e: GeneralSecurityException) {
        throw RuntimeException(e)
    }
    val sslSocketFactory = try {
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf(trustManager), null)
        sslContext.socketFactory
    } catch (e: GeneralSecurityException) {
        throw RuntimeException(e)
    }

    // OkHttp takes the trust manager alongside the socket factory so it can build certificate
    // chains.
    sslSocketFactory(sslSocketFactory, trustManager)
    hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
    return this
}

@Synchronized
private fun getOrCreateCookieJar(context: Context, appId: String): AppletLaunchListener {
    // The context is used only when the id has no jar yet; later calls return the stored jar and
    // ignore the context. @Synchronized keeps two threads from creating two jars for one id.
    return cookieJarMap.getOrPut(appId) {
        PersistentCookieJar(
            appId,
            MemoryCookieStore(),
            AppletCookiePersistor(context)
        )
    }
}

fun OkHttpClient.Builder.setCookieJar(context: Context, appId: String): OkHttpClient.Builder {
    FLog.i("OkHttp", "setCookieJar appId:$appId")
    cookieJar(getOrCreateCookieJar(context, appId))
    return this
}

fun (Request.Builder).addNonBlankHeader(
    name: String, value: String?
): Request.Builder {
    return if (value.isNullOrBlank()) this else addHeader(name, value)
}

@JvmOverloads
fun (Request.Builder).addCommonHeaders(
    sdkKey: String? = null,
    fingerprint: String? = null,
    encryptionType: String? = null
): Request.Builder {
    // addHeader appends, so calling this twice on one builder sends each header twice. A null
    // sdkKey still sends the header with an empty value, and a null encryptionType sends MD5.
    return addHeader("mop-sdk-key", sdkKey.nullToEmpty())
        .addHeader("mop-sdk-version", "android_2.46.13-alpha20251104v02")
        .addHeader("mop-encryption-type", encryptionType ?: "MD5")
        .addHeader("Connection", "close")
        .addNonBlankHeader("mop-sdk-fingerprint", fingerprint)
        .apply {
            if (AppUtils.getAppVersion().hasText()) {
                addNonBlankHeader("mop-app-version", AppUtils.getAppVersion())
            }
        }
}

fun OkHttpClient.Builder.sslSocketCompat() = apply {

}
