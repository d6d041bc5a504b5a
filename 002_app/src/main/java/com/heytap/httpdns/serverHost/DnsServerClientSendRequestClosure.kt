/*
 * Adapts an HTTP request executor into a function from request to result.
 */
package com.heytap.httpdns.serverHost

import support.shared.core.v100800.HttpRequest
import app.core.v100800.HttpRequestExecutor
import support.shared.core.v100800.HttpResult

/**
 * <p>
 *     任务：请求
 * </p>
 */
internal class DnsServerClientSendRequestClosure(private val request: HttpRequest, private val handle: HttpRequestExecutor) : (HttpRequest) -> HttpResult {

    /**
     * The argument is ignored, so the request captured at construction is the one that is
     * executed.
     */
    override fun invoke(it : HttpRequest): HttpResult {
        return handle.execute(request)
    }
}
