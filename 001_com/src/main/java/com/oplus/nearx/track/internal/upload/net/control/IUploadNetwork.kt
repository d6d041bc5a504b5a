package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.upload.net.model.TrackResponse

/** One upload call over the network (OkHttp or HttpsURLConnection). */
interface IUploadNetwork {
    fun sendRequest(): TrackResponse
}
