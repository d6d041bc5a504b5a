/*
 * Wraps a failed connection's exception in an ExIOException that carries the route's IP address,
 * and adds socket and TLS durations when the call has recorded stats.
 */
package app.core

import com.heytap.okhttp.extension.util.ExIOException
import okhttp3.Call
import okhttp3.Route
import java.io.IOException

object ConnectFailureFactory {
    fun createException(
            exception: java.lang.Exception, route: Route,
            call: Call): IOException {
        val ioException = ExIOException(exception)
        val ip = route.socketAddress().address.hostAddress
        ioException.setLastConnectIp(ip)
        // With no stats for this call, the connect times stay unset.
        CallStatProvider.getCallStat(call)?.let {
            ioException.setConnectTime(
                    it.socketDuration(),
                    it.tlsDuration())
        }
        return ioException
    }
}
