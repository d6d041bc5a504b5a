/*
 * Turns two custom response codes into a RedirectResult and answers null for any other code or for
 * a URL without a host. Code 399 picks one address from the TAP-RETRY-IP header and returns it
 * together with a MAX-RETRY flag. Code 389 flags the host on the DnsRetryComponent, when HeyCenter
 * has one, and returns an empty header map and an empty ip.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import app.core.DnsRetryComponent
import app.core.RedirectFollowUpHandler
import app.core.RedirectResult
import app.core.StringValidator
import app.core.TrackLogger
import app.core.UrlEncoder
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Implementation of RedirectFollowUpHandler interface for Android WebView HttpDns integration.
 */
class RedirectFollowUpHandlerImpl(private val heyCenter: HeyCenter) : RedirectFollowUpHandler {

    companion object {
        private const val TAG = "RedirectFollowUpHandlerNearX"
    }

    private val logger: TrackLogger by lazy {
        heyCenter.getLogger()
    }

    override fun handleRedirect(
        url: String,
        rspCode: Int,
        rspHeader: Map<String, String>
    ): RedirectResult? {
        val dnsRetryComponent = heyCenter.getComponent(DnsRetryComponent::class.java)
        val parseHost = Uri.parse(url).host

        // The host check runs first, so a URL without a host returns null even for 399 or 389.
        if (!parseHost.isNullOrEmpty()) {
            when (rspCode) {
                399 -> {
                    val retryIp = parseRetryIp(
                        rspHeader["TAP-RETRY-IP"]
                    )
                    val retryRespHeader = mutableMapOf<String, String>()
                    // When no valid ip is found, the header map still carries MAX-RETRY but no
                    // TAP-RETRY-IP.
                    if (retryIp?.isNotEmpty() == true) {
                        retryRespHeader["TAP-RETRY-IP"] = retryIp
                    }
                    retryRespHeader["MAX-RETRY"] = "TRUE"
                    return RedirectResult(
                        url = url,
                        rspHeader = retryRespHeader,
                        matchIp = UrlEncoder.encode(retryIp)
                    )
                }

                389 -> {
                    // The result is returned even when no DnsRetryComponent is registered and
                    // nothing gets marked.
                    dnsRetryComponent?.markRetry(parseHost)
                    return RedirectResult(
                        url = url,
                        rspHeader = emptyMap(),
                        matchIp = ""
                    )
                }

                else -> return null
            }
        }
        logger.debug(TAG, "Parsed host is null")
        return null
    }

    /**
     * Picks a random valid ip from the TAP retry ip header.
     */
    private fun parseRetryIp(tapRetryIpHeader: String?): String? {
        if (tapRetryIpHeader.isNullOrEmpty()) {
            return null
        }
        val tapRetryIps: MutableList<String> = ArrayList()
        // Validation runs on the untrimmed piece: for "a, b" the second piece is checked as " b",
        // not "b".
        tapRetryIpHeader.split(",").forEach { ip: String ->
            if (StringValidator.isValid(ip)) {
                val trimmedIp = ip.trim()
                if (trimmedIp.isNotEmpty()) {
                    // The trimmed piece is kept, so surrounding spaces are dropped from the chosen ip.
                    tapRetryIps.add(trimmedIp)
                }
            }
        }
        if (tapRetryIps.isEmpty()) {
            return null
        }
        // The choice is random, so repeated calls with the same header may return different ips.
        return tapRetryIps.random()
    }
}
