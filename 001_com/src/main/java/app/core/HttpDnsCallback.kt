/*
 * Hooks for HTTP DNS routing: one decides whether a request is routed, the other receives the
 * route data.
 */
package app.core

import android.content.Context

interface HttpDnsCallback {
    fun shouldRoute(context: Context?, host: String?, port: Int?, url: String?): Boolean

    fun dispatch(context: Context, tokenType: String, host: String, shouldRetry: Boolean, isHitCache: Boolean, routeData: String)
}
