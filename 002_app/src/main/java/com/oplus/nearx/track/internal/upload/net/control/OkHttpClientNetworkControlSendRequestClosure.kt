/*
 * Wraps a URL as a no-argument callback that, when invoked, logs it at debug level under the
 * RequestNet_OKHttp tag.
 */
package com.oplus.nearx.track.internal.upload.net.control

import a.a.a.LogLevel
import com.oplus.nearx.track.internal.utils.TrackLog
import java.net.URL

internal class OkHttpClientNetworkControlSendRequestClosure internal constructor(private val url: URL) : Function0<Unit> {
  override fun invoke() {
      TrackLog.b(LogLevel.DEBUG, "RequestNet_OKHttp", "requestUrl=[$url]", null, 12) }
}
