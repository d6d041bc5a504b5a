/*
 * Runs an IRequest synchronously through a lazily built OkHttp client and wraps the result as an
 * IResponse. doRequest appends the params to the URL, converts the headers, tags the request via
 * RequestIpResolver, executes it and reads the whole body. It then writes the encoded resolved
 * target into request.configs, the same map the IResponse carries back.
 */
package com.heytap.okhttp.extension.request

import app.core.DnsTimeConfig
import app.core.HeaderConverter
import app.core.RequestHandler
import app.core.RequestIpResolver
import app.core.UrlBuilder
import app.core.UrlEncoder
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OKHttpRequestHandler(var dnsTimeConfig: DnsTimeConfig?) : RequestHandler {
    companion object {
        const val TARGET_IP_KEY = "targetIp"
    }

    /**
     * Timeouts are read once, on the first request; later changes to dnsTimeConfig do not reach
     * the client, and a null config gives 3000 ms each.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(dnsTimeConfig?.connectTimeout() ?: 3000, TimeUnit.MILLISECONDS)
            .readTimeout(dnsTimeConfig?.readTimeout() ?: 3000, TimeUnit.MILLISECONDS)
            .writeTimeout(dnsTimeConfig?.writeTimeout() ?: 3000, TimeUnit.MILLISECONDS)
            .build()
    }

    override fun doRequest(request: IRequest): IResponse {
        val realBuilder = Request.Builder()

        val domain = request.header["Host"]
        // The URL host is taken as the IP only when a non-empty Host header names the domain;
        // otherwise ip stays null.
        val ip =
            if (domain.isNullOrEmpty()) null else HttpUrl.parse(request.url)?.host()

        val realRequest = realBuilder.url(UrlBuilder(request.url).addParams(request.params).build())
            .headers(HeaderConverter.toHeaders(request.header)).also { RequestIpResolver.tag(it, domain, ip) }.build()

        val response = client.newCall(realRequest).execute()

        val headers = HeaderConverter.toMap(response.headers())
        // The body is read in full here, so the returned lambdas hand back captured values.
        val bodyByte = response.body()?.bytes()
        val contentLengthLong = response.body()?.contentLength()
        val url = RequestIpResolver.resolveIp(realRequest)
        request.configs[TARGET_IP_KEY] = UrlEncoder.encode(url)
        return IResponse(
            response.code(),
            "",
            headers,
            { bodyByte },
            { contentLengthLong },
            request.configs
        )
    }
}
