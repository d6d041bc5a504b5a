/*
 * Merges request headers from HeyCenter's registered request interceptors into the headers the
 * caller supplies, and hands response headers to the response interceptors. Request handling
 * copies the incoming map, then applies each interceptor's results in the set's iteration order. A
 * later interceptor therefore overrides an earlier one for the same key.
 */
package com.heytap.httpdns.webkit.extension.api

import app.core.HeaderInterceptor2 as HeaderInterceptor
import app.core.ResponseHeaderInterceptor as RspHeaderInterceptor
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Implementation of HeaderInterceptor interface for Android WebView HttpDns integration.
 */
class HeaderInterceptorImpl(private val heyCenter: HeyCenter) : HeaderInterceptor {

    companion object {
        private const val TAG = "HeaderInterceptorNearX"
    }

    private val logger by lazy {
        heyCenter.getLogger()
    }

    override fun handleRequestHeader(url: String, oldHeader: Map<String, String>): Map<String, String> {
        val reqHeaderInterceptors = heyCenter.getReqHeaderInterceptors()
        val copiedHeader = mutableMapOf<String, String>()

        if (reqHeaderInterceptors.isNullOrEmpty()) {
            logger.info(TAG, "No request header interceptor")
            // With no interceptors the caller's own map is returned, not a copy.
            return oldHeader
        }

        logger.info(TAG, "old header size: ${oldHeader.size}")
        copiedHeader.putAll(oldHeader)
        for (interceptor in reqHeaderInterceptors) {
            val interceptResults: Map<String, String> = interceptor.handle(url)

            // An empty value removes the header
            interceptResults.forEach {
                // For example, old {A=1} with result {A="", B=2} gives {B=2}; removing a key that
                // is absent changes nothing.
                if (it.value.isEmpty()) {
                    copiedHeader.remove(it.key)
                } else {
                    copiedHeader[it.key] = it.value
                }
            }
        }
        logger.info(TAG, "new header size: ${copiedHeader.size}")
        return copiedHeader
    }

    override fun handleResponseHeader(url: String, rspHeader: Map<String, String>) {
        val rspHeaderInterceptors: Set<RspHeaderInterceptor> = heyCenter.getRspHeaderInterceptors()
        rspHeaderInterceptors.forEach { interceptor ->
            interceptor.intercept(url) { headerName: String ->
                rspHeader[headerName]
            }
        }
    }
}
