/*
 * Logs a failed request at debug level when invoked, pairing the caught exception with the URL
 * read from the network control's request at that moment.
 */
package com.oplus.nearx.track.internal.upload.net.control

import a.a.a.LogLevel
import com.oplus.nearx.track.internal.utils.TrackLog

internal class OkHttpClientNetworkControlSendRequestClosure2 internal constructor(private val e: Exception, private val networkControl: OkHttpClientNetworkControl) : Function0<Unit> {
  override fun invoke() {
      TrackLog.d(LogLevel.DEBUG, "OkHttpClientNetwork", "Request error $e, url = ${networkControl.request.url}", null, 12) }
}
