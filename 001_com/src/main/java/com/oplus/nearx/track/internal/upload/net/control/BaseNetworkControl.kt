package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.logger
import java.net.URL
import java.net.URLEncoder

/** Shared part of the upload controls: the request url with its query params. */
abstract class BaseNetworkControl(val appId: Long, val trackRequest: TrackRequest) : IUploadNetwork {

    abstract fun addHeader()

    /** url + "?k=v&..." with the params URL-encoded; the url alone when there are none. */
    fun buildUrl(): URL {
        val query = trackRequest.params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val url = URL(if (query.isEmpty()) trackRequest.url else trackRequest.url + (if ('?' in trackRequest.url) "&" else "?") + query)
        safeLogWithUrl { logger.d("TrackUpload", "sendRequest url=[$url]") }
        return url
    }
}
