/*
 * Sends a track upload request through one OkHttp client shared by every instance, and turns the
 * reply into a TrackResponse. The client is built once in the companion object, with a TLS socket
 * factory tied to the system default trust manager, an optional HTTP DNS resolver and 10-second
 * timeouts. Each sendRequest call builds the URL through the base class, adds headers to this
 * instance's request builder, chooses POST or GET and runs the call synchronously. An Exception
 * during the call comes back as a 400 response instead of being thrown.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.net.SSLSessionCache

import com.oplus.nearx.httpdns.HttpDnsEnv
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudCtrlUpdateInterceptor
import com.oplus.nearx.track.internal.upload.net.OkHttpDns
import com.oplus.nearx.track.internal.upload.net.SSLHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.logger

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpClientNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId, trackRequest) {
    /**
     * The builder belongs to this instance, so headers and the URL set on it carry over into the
     * request that sendRequest builds.
     */
    private val requestBuilder: Request.Builder = Request.Builder()

    companion object {
        private val okhttpClient: OkHttpClient

        // 是否支持okhttp dns
        private var isSupportOkHttpDns = true

        // Any Throwable from the environment check leaves this flag false, and then the client is
        // built without the OkHttpDns resolver.
        private val isHttpDnsEnvImpl: Boolean = try {
            // 判断是否根据环境适用httpDns加载httpDns库文件 !!! 千万不要删除 !!!!!
            HttpDnsEnv.check()
            true
        } catch (throwable: Throwable) {
            false
        }

        // If creating the cache directory or the SSLSessionCache throws, this returns null and the
        // socket factory is created without a session cache.
        private fun createSSLSessionCache(): SSLSessionCache? {
            return runCatching {
                SSLSessionCache(
                    GlobalConfigHelper.getContext().getDir(
                        "track_sslcache",
                        0//Context.MODE_PRIVATE
                    )
                )
            }.getOrNull()

        }

        init {
            val builder = OkHttpClient.Builder()

            // 设置SSLSocket证书和TrustManager
            val sslHelper = SSLHelper
            val systemDefaultTrustManager: X509TrustManager? = sslHelper.systemDefaultTrustManager()

            var sslSocketFactory: SSLSocketFactory? =
                if (systemDefaultTrustManager != null) {
                    sslHelper.createSslSocketFactory(systemDefaultTrustManager, createSSLSessionCache())
                } else {
                    null
                }

            // A TLS context initialised with null managers uses the platform defaults. Its factory
            // is used only when a system trust manager exists but the helper returned no factory.
            val sslContext: SSLContext? = SSLContext.getInstance("TLS")?.apply { init(null, null, null) }
            if (systemDefaultTrustManager != null) {
                if (sslSocketFactory == null) sslSocketFactory = sslContext?.socketFactory
                // The builder gets the factory only when both the factory and the trust manager
                // are non-null; otherwise OkHttp keeps its own TLS defaults.
                if (sslSocketFactory != null && systemDefaultTrustManager != null) builder.sslSocketFactory(
                    sslSocketFactory,
                    systemDefaultTrustManager
                )
            }

            // 设置dns
            if (isSupportOkHttpDns && isHttpDnsEnvImpl) {
                builder.dns(OkHttpDns())
            }
            okhttpClient = builder
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS).addInterceptor(CloudCtrlUpdateInterceptor())
                .build()
        }
    }

    override fun addHeader() {
        for ((key, value) in trackRequest.header) {
            requestBuilder.addHeader(key, value)
        }
        // The sign header is always sent, with an empty value when the request has no sign.
        requestBuilder.addHeader("sign", trackRequest.sign ?: "")
    }

    override fun sendRequest(): TrackResponse {
        try {
            val url = buildUrl()
            safeLogWithUrl {
                logger.d("RequestNet_OKHttp", "requestUrl=[$url]")
            }
            addHeader()
            val requestMethod = trackRequest.requestMethod
            // The method check is case-sensitive, so any value other than exactly "POST" is sent
            // as GET.
            val isPost = requestMethod == "POST"
            val request = when {
                isPost -> {
                    val builder = requestBuilder.url(url)
                    // A body is attached only when one is present. A null media type means OkHttp
                    // sets no Content-Type for it.
                    trackRequest.body?.let { body ->
                        builder.post(RequestBody.create(null, body))
                    }
                    builder.build()
                }
                else -> {
                    requestBuilder.url(url).get().build()
                }
            }

            val response: Response = okhttpClient.newCall(request).execute()

            // bytes() reads the whole body. contentLength comes from the same body and is -1 when
            // the length is unknown.
            val readBytes: ByteArray? = response.body()?.bytes()
            val contentLength: Long? = response.body()?.contentLength()
            // Headers with no values are dropped. Repeated values are joined with ", ", so two
            // Set-Cookie values a and b become "a, b".
            val responseHeader = response.headers().toMultimap().filter {
                !it.value.isNullOrEmpty()
            }.map {
                it.key to it.value.joinToString()
            }.toMap(LinkedHashMap<String, String?>())
            return TrackResponse(
                response.code(), response.message(),
                responseHeader, readBytes ?: ByteArray(0), contentLength ?: 0,
                trackRequest.configs
            )
        } catch (e: Exception) {
            safeLogWithUrl {
                logger.e("OkHttpClientNetwork", "Request error $e, url = ${trackRequest.url}")
            }
            return TrackResponse(
                400,
                e.message ?: "",
                LinkedHashMap<String, String?>(),
                ByteArray(0),
                0,
                trackRequest.configs
            )
        }
    }

}
