/*
 * Asks the store's API server to shorten a URL and reports the result through callbacks posted to
 * the main thread. requestShortLink signs a ShortLinkReq, posts it as JSON with the common headers
 * and enqueues the call. Each call stays in requests until its callback removes it. A successful
 * reply's data.sUrl is prefixed with the API server to form the short URL.
 */
package com.syvonix.lib.applet.modules.short_link

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.utils.MainThreadHandler
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import java.io.IOException
import java.util.Vector

class ShortLinkManager private constructor() {

    companion object {
        private const val API_PATH_REQUEST_SHORT_LINK = "open-api/app/short-chain/generate"

        @JvmStatic
        val instance: ShortLinkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShortLinkManager() }
    }

    /**
     * Vector is synchronized, since calls are added on the caller's thread and removed on OkHttp
     * callback threads.
     */
    private val requests = Vector<Call?>()

    fun requestShortLink(originLink: String, host: Host, onResponse: (String) -> Unit, onFailure: (String) -> Unit) {
        val finContext = host.getFinContext()
        val finStoreConfig = finContext.finAppInfo.finStoreConfig
        val shortLinkReq = ShortLinkReq(originLink)
        // Must run before toJson below, since serialization captures the request's fields as they
        // are at that point.
        shortLinkReq.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)

        val url = "${finStoreConfig.apiServer}/api/v1/mop/$API_PATH_REQUEST_SHORT_LINK"
        val request = Request.Builder()
            .url(url)
            //增加通用头部
            .let {
                it.addCommonHeaders(
                    finStoreConfig.sdkKey,
                    finStoreConfig.fingerprint,
                    finStoreConfig.cryptType
                )
            }
            .post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    getGSon().toJson(shortLinkReq)
                )
            )
            .build()

        val call = finContext.okHttpUtil.newCall(request)
        requests.add(call)
        call.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                MainThreadHandler.get().post {
                    onFailure(e.localizedMessage ?: "error")
                }
                // Removed here on network failure; onResponse removes calls that get a response.
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                requests.remove(call)
                try {
                    var shortUrl = ""
                    (response.body()?.string() ?: "").let {
                        val json = JSONObject(it)
                        val data = json.optJSONObject("data")
                        shortUrl = data?.optString("sUrl") ?: ""
                        // Example: sUrl "/ab" yields apiServer followed by "/ab"; a missing data
                        // object or sUrl leaves the string empty.
                        if (shortUrl.isNotEmpty()) {
                            shortUrl = "${finStoreConfig.apiServer}$shortUrl"
                        }
                    }
                    MainThreadHandler.get().post {

                        // An empty result is reported as a failure, so onResponse only ever
                        // receives a non-empty URL.
                        if (shortUrl.isEmpty()) {
                            onFailure("error")
                        } else {
                            onResponse(shortUrl)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    MainThreadHandler.get().post {
                        onFailure(e.localizedMessage ?: "error")
                    }
                }
            }

        })

    }
}
