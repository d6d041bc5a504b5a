/*
 * Reports the outcome of each response, keyed by encoded host, port and ip, to the
 * DnsRetryComponent. Reporting happens only when the FeatureComponent is present and enabled and a
 * retry component exists; otherwise the call only logs.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import app.core.DnsRetryComponent
import app.core.FeatureComponent
import app.core.HttpUrlParser
import app.core.ResponseHandler
import app.core.TrackLogger
import app.core.UrlEncoder
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Implementation of ResponseHandler interface for Android WebView HttpDns integration.
 */
class ResponseHandlerImpl(private val heyCenter: HeyCenter) : ResponseHandler {

    companion object {
        private const val TAG = "ResponseHandlerNearX"
    }

    private val logger: TrackLogger by lazy {
        heyCenter.getLogger()
    }

    override fun handleResponse(
        url: String,
        ip: String,
        rspCode: Int,
        rspHeader: Map<String, String>
    ) {
        logger.info(TAG, "url: $url, ip: $ip, rspCode: $rspCode")
        val featureComponent = heyCenter.getComponent(FeatureComponent::class.java)
        val dnsRetryComponent = heyCenter.getComponent(DnsRetryComponent::class.java)
        // Only these five codes count as failure; any other code, including 500 and every 4xx, is
        // reported as success.
        val isSuccess = when (rspCode) {
            399,
            501,
            502,
            503,
            504
                -> false

            else -> true
        }
        // The port is null when HttpUrlParser cannot parse the url.
        val port = HttpUrlParser().parse(url)?.port()
        if (featureComponent?.isEnabled() == true && dnsRetryComponent != null) {
            dnsRetryComponent.report(
                UrlEncoder.encode(Uri.parse(url).host),
                port,
                ip,
                isSuccess,
                "rsp code $rspCode"
            )
        }
    }
}
