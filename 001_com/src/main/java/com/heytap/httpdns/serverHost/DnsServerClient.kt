/*
 * Queries a DNS server over HTTP, trying three kinds of targets in turn: the container's server
 * hosts, then its domain, then its IP list. For IP-list targets, the scheme and Host header come
 * from the parsed domain. Every attempt goes through performRequest, which builds the URL and
 * headers and sends the request through the registered request handler, wrapped by AppTrace when
 * one is given. The GSLB key from each response header is stored in deviceResource and echoed on
 * later requests that do not ask for the full TAP-GSLB header. Only a result accepted by the
 * config's resultFilter ends the search early.
 */
package com.heytap.httpdns.serverHost

import app.core.DnsEnv as AppEnv
import app.core.ApkInfo2
import app.core.HostSelector
import app.core.RequestHandler as IRequestHandler
import app.core.ServerRequest as RequestConfig
import app.core.RequestContext
import app.core.RequestHeader
import app.core.TrackLogger
import app.core.UrlBuilder
import app.core.UrlParser
import app.core.AppTrace

import com.heytap.httpdns.env.DeviceResource
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter

import java.io.IOException

/**
 * Sends requests to the DNS server, trying the known server hosts first, then the domain,
 * then the fallback IP list, until a result passes the request's filter.
 */
class DnsServerClient(
    val env: AppEnv,
    val logger: TrackLogger?,
    val appTrace: AppTrace?,
    private val hostContainer: DnsServerHostGet,
    private val deviceResource: DeviceResource
) {

    /**
     * Without a resultFilter no result is accepted early, so every tier runs and the last domain
     * or IP result, or null, is returned.
     */
    fun <RESULT> request(requestConfig: RequestConfig<RESULT>): RESULT? {
        val ipInfoList = hostContainer.getServerHosts().toMutableList()
        if (ipInfoList.isNotEmpty()) {
            while (ipInfoList.size > 0) {
                // Removing each picked host from the copy guarantees at most one attempt per host.
                val ipInfo = HostSelector.select(ipInfoList)!! as ServerHostInfo
                ipInfoList.remove(ipInfo)
                // Hosts that cannot be resolved to a host pair are skipped without sending
                // anything.
                val target = hostContainer.resolveHostPair(ipInfo) ?: continue
                val hostResult = requestConfig.responseHandler?.invoke(
                    performRequest(target.first, target.second, requestConfig)
                )
                val resultFilter = requestConfig.resultFilter
                if (resultFilter != null && resultFilter.invoke(hostResult)) {
                    return hostResult
                }
            }
        }

        // Results from the server-host tier are not kept, so when it fails and no later tier runs,
        // null is returned.
        var result: RESULT? = null
        val domainName = hostContainer.getDomain()
        if (domainName.isNotEmpty()) {
            logger?.log(TAG, "get $domainName ip info is null and retry use domain ")
            result = requestConfig.responseHandler?.invoke(
                performRequest(domainName, null, requestConfig)
            )
            val resultFilter = requestConfig.resultFilter
            if (resultFilter != null && resultFilter.invoke(result)) {
                return result
            }
        }

        val siteIpList = hostContainer.getIpList()
        if (siteIpList.isNotEmpty()) {
            for (ip in siteIpList) {
                if (ip == null || ip.isEmpty()) {
                    continue
                }
                val parseUrl =
                    HeyCenter.getService(UrlParser::class.java)?.parse(domainName)
                if (parseUrl != null) {
                    val serverUrl = "${parseUrl.scheme()}://$ip"
                    result = requestConfig.responseHandler?.invoke(
                        performRequest(serverUrl, parseUrl.host(), requestConfig)
                    )
                    val resultFilter = requestConfig.resultFilter
                    if (resultFilter != null && resultFilter.invoke(result)) {
                        return result
                    }
                }
            }
        }

        // This is the most recent rejected result, or null if no domain or IP attempt ran.
        return result
    }

    fun <RESULT> performRequest(
        reqHost: String,
        host: String?,
        requestConfig: RequestConfig<RESULT>
    ): RequestContext {
        // reqHost is a bare base (scheme and host) to which the config path and query params are
        // appended.
        val urlPath = "$reqHost${requestConfig.path}"
        val urlBuilder = UrlBuilder.from(urlPath)
        requestConfig.params.forEach { key, value ->
            urlBuilder.addParam(key, value)
        }
        val url = urlBuilder.build()

        val requestBuilder = IRequest.Builder()
            .url(url)

        // Host is null on the domain tier, where the URL already names the host.
        if (host != null) {
            requestBuilder.addHeader("Host", host)
        }
        requestBuilder.addHeader("Connection", "Close")
        val gslbMarkPair = RequestHeader.Mark
        requestBuilder.addHeader(gslbMarkPair.key(), gslbMarkPair.value())
        requestBuilder.addHeader(
            "Package-Name",
            HeyCenter.getService(ApkInfo2::class.java)!!.packageName()
        )

        // Either the full TAP-GSLB header for this host is sent, or the key saved from an earlier
        // response is echoed.
        if (requestConfig.addTapGlsbHeader) {
            requestBuilder.addHeader("TAP-GSLB", deviceResource.getGslbHeader(reqHost))
        } else {
            requestBuilder.addHeader("TAP-GSLB-KEY", deviceResource.getGslbKey())
        }

        // Config headers are added after the defaults, so any overlap follows the builder's
        // handling of repeated names.
        requestConfig.headers.forEach { key, value ->
            requestBuilder.addHeader(key, value)
        }

        // The same 2000 ms limit is passed for all three timeout values.
        requestBuilder.setTimeOut(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS)

        logger?.log(
            TAG,
            "request dns server: ${urlBuilder.build()} ,header:${requestBuilder.getHeader()}, hostInHeader:$host, fast:true"
        )

        val response: IResponse?
        return try {
            response = requestBuilder.build().sendRequest()
            val header = response?.getHeader()
            val tapGslbKey = header?.get("TAP-GSLB-KEY")
            // The header value is passed even when the response or header is absent, in which case
            // it is null.
            deviceResource.setGslbKey(tapGslbKey)
            RequestContext.create(
                TAG,
                url,
                response,
                requestConfig.checkSign,
                env,
                logger
            )
        } catch (e: Exception) {
            logger?.log(TAG, "dns server failed $e")
            // Exceptions become a context carrying the message, so the caller's handler still runs
            // and the next target is tried.
            RequestContext(null, false, null, e.toString())
        }
    }

    @Throws(IOException::class)
    fun IRequest.sendRequest(): IResponse? {
        // A non-null traced response is returned; a null one leads to a second, untraced send
        // through the same handler.
        val handle = HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
        appTrace?.trace(this, "GET") {
            val response = handle.doRequest(this@sendRequest)
            return@trace response
        }?.let {
            return it
        }
        return handle.doRequest(this)
    }

    companion object {
        const val TAG = "DnsServerHost.Client"
        const val TIMEOUT_MS = 2000
    }
}
