/*
 * Picks the network control that sends a TrackRequest: the OkHttp-based one while isSupportOkhttp
 * is true, otherwise the HttpsURLConnection-based one.
 */
package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import com.oplus.nearx.track.internal.upload.net.control.IUploadNetwork
import com.oplus.nearx.track.internal.upload.net.control.OkHttpClientNetworkControl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest

object NetworkManager {

    /**
     * Starts true and nothing in this object assigns it, so buildUploadNetwork returns the OkHttp
     * control.
     */
    private var isSupportOkhttp = true

    fun buildUploadNetwork(appId: Long, trackRequest: TrackRequest): IUploadNetwork {
        return if (isSupportOkhttp) {
            OkHttpClientNetworkControl(appId, trackRequest)
        } else {
            HttpsURLConnectionNetworkControl(appId, trackRequest)
        }
    }

}
