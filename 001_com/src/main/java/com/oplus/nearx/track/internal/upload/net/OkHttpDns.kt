/*
 * Resolves host names for OkHttp by asking an HTTP-based DNS client first and falling back to the
 * system resolver. The init block builds the client's config from GlobalConfigHelper (feedback
 * region, test or release env, verbose logging only in test) and creates the client, storing it in
 * httpDns from the creation callback. Until that callback has stored a client, lookup goes
 * straight to Dns.SYSTEM. The client's own HTTP queries run through DnsRequestHandler, which
 * reuses the track upload stack via NetworkManager. Returned records become InetAddress values
 * through createAddress, and records that cannot be converted are dropped.
 */
package com.oplus.nearx.track.internal.upload.net

import app.core.DnsClient
import app.core.DnsLogHook
import app.core.HttpDnsConfig
import app.core.HttpHandler
import app.core.HttpRequest
import app.core.HttpResponse
import app.core.DnsRecord as InetAddressRecord

import com.heytap.common.LogLevel as DnsLogLevel
import com.heytap.httpdns.env.ApiEnv as DnsEnv
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.isIpv4
import com.oplus.nearx.track.internal.utils.isValidIpv6
import com.oplus.nearx.track.internal.utils.logger
import com.oplus.nearx.track.internal.utils.textToByteV4

import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

/**
 * dns lookup
 *
 * @ClassName OkHttpDns
 */
internal class OkHttpDns : Dns {

    companion object {
        private const val TAG = "OkHttpDns"
    }

    /**
     * Forwards each log call from the DNS client to the tracker logger with the same tag, message
     * and error, and returns true.
     */
    private val dnsLogHook = object : DnsLogHook {
        override fun d(tag: String, format: String, error: Throwable?): Boolean {
            logger.d(tag, format, error)
            return true
        }

        override fun e(tag: String, format: String, error: Throwable?): Boolean {
            logger.e(tag, format, error)
            return true
        }

        override fun i(tag: String, format: String, error: Throwable?): Boolean {
            logger.i(tag, format, error)
            return true
        }

        override fun v(tag: String, format: String, error: Throwable?): Boolean {
            logger.v(tag, format, error)
            return true
        }

        override fun w(tag: String, format: String, error: Throwable?): Boolean {
            logger.w(tag, format, error)
            return true
        }


    }

    /**
     * Stays null if config building or client creation throws, or if the creation callback has not
     * run yet.
     */
    private var httpDns: DnsClient? = null


    init {
        // Any exception while building the config or creating the client is logged as a warning
        // and swallowed, so construction of OkHttpDns does not fail.
        try {
            val httpDnsConfig = HttpDnsConfig.Builder()
                    .setRequestHandler(DnsRequestHandler())
                    .setRegion(GlobalConfigHelper.feedbackRegion)
                    .setEnv(if (GlobalConfigHelper.env == TrackEnv.TEST) DnsEnv.TEST else DnsEnv.RELEASE)
                    .setLogLevel(if (GlobalConfigHelper.env == TrackEnv.TEST) DnsLogLevel.LEVEL_VERBOSE else DnsLogLevel.LEVEL_NONE)
                    .setLogHook(dnsLogHook)
                    .build()
            // The client is not created when the context has no application context, so httpDns
            // stays null.
            if (GlobalConfigHelper.context.applicationContext != null) {
                DnsClient.create(GlobalConfigHelper.context, httpDnsConfig) { result, dnsClient, error ->
                    httpDns = dnsClient
                    logger.d(TAG, "HttpDnsNearX init is success:$result, error:$error")
                }

            }
        } catch (e: Exception) {
            logger.w(TAG, "httpdns initialize failed..$e", e)
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // Each record that is neither IPv4 nor valid IPv6, or fails to convert, maps to null
            // and is removed by mapNotNull.
            val list = httpDns?.lookup(hostname)?.mapNotNull { createAddress(it, hostname) }?.toList()
            // A null client, a null result, an empty list or an exception all fall through to the
            // system resolver below.
            if (list?.isNotEmpty() == true) {
                return list
            }
        } catch (e: Exception) {
            logger.w(TAG, "httpdns lookup failed..$e", e)
        }
        // Dns.SYSTEM throws UnknownHostException when it cannot resolve the host, and that
        // exception reaches the caller.
        return Dns.SYSTEM.lookup(hostname)
    }

    private fun createAddress(record: InetAddressRecord, host: String): InetAddress? {
        var iNetAddress: InetAddress? = null
        try {
            when {
                isIpv4(record.address) -> iNetAddress = InetAddress.getByAddress(host, textToByteV4(record.address))
                // IPv6 text is parsed by getByName, so the result does not carry the looked-up
                // host name.
                isValidIpv6(record.address) -> iNetAddress = InetAddress.getByName(record.address)
            }
        } catch (e: UnknownHostException) {
            logger.e(TAG, "create inetAddress fail ${record.address}")
        }
        return iNetAddress
    }

    /**
     * Translates the DNS client's HttpRequest into a GET TrackRequest, copying configs with values
     * converted to strings, headers and params.
     */
    internal class DnsRequestHandler : HttpHandler {
        override fun doRequest(httpReq: HttpRequest): HttpResponse {
            val trackRequestBuilder = TrackRequest.Builder()
                    .setRequestMethod("GET")
            httpReq.configs().forEach {
                trackRequestBuilder.addConfig(it.key, it.value.toString())
            }
            httpReq.headers().forEach {
                trackRequestBuilder.addHeader(it.key, it.value)
            }
            trackRequestBuilder.addParams(httpReq.params())
            // Sends with appId -1 through whichever control NetworkManager chooses.
            val uploadNetwork = NetworkManager.buildUploadNetwork(-1L, trackRequestBuilder.build(httpReq.url()))
            val response = uploadNetwork.sendRequest()

            // The body and content length are passed as lambdas that read the response fields only
            // when invoked, and extras starts empty.
            return HttpResponse(
                    responseCode = response.code,
                    responseMsg = response.message,
                    header = response.header,
                    byteArray = { response.body },
                    contentLength = { response.contentLength },
                    extras = mutableMapOf()
            )
        }
    }
}
