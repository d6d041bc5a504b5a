/*
 * Adapts an app RequestHandler to ICloudHttpClient by passing each request straight to doRequest,
 * so its response and any IOException reach the caller unchanged.
 */
package com.heytap.okhttp.extension

import app.core.RequestHandler as HttpService
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.io.IOException

class CloudHttpClientAdapter(private val httpService: HttpService) : ICloudHttpClient{
    @Throws(IOException::class)
    override fun sendRequest(request: IRequest): IResponse {
        return httpService.doRequest(request)
    }
}
