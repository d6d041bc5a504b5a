/*
 * Deferred log action. When invoked, it writes "sendRequest url=[...]" under the TrackUpload tag
 * through TrackLogger. A null URL is printed as null.
 */
package com.oplus.nearx.track.internal.upload.net.control

import app.core.v100800.LogTags
import com.oplus.nearx.track.internal.utils.TrackLogger
import java.net.URL

internal class BaseNetworkControlBuildUrlClosure(private val url: URL?) : () -> Unit {

    override fun invoke() {
        TrackLogger.log(
                LogTags.logger,
                "TrackUpload",
                "sendRequest url=[${url}]",
                null
        )
    }
}
