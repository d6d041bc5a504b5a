/*
 * Holds per-request network settings keyed by targetIp: millisecond timeouts, retry count, DNS,
 * TCP, SSL and proxy option holders, flags, trace level and three BoolConfig switches. Equality,
 * hashCode and toString use only targetIp, so instances with one IP but different settings compare
 * equal. Timeout setters validate through toMillisChecked, while copy, copyWithTargetIp and
 * mergeFrom each move a different subset of settings.
 */
package app.core

import com.heytap.common.bean.BoolConfig
import com.heytap.trace.TraceLevel

import java.util.concurrent.TimeUnit

class RequestAttachInfo(
        var targetIp: String = ""
) {
    //超时
    var connectTimeout: Int = 0

    var readTimeout: Int = 0

    var writeTimeout: Int = 0

    var retryCount: Int = 0

    //dns
    val dnsOptions = DnsOptions(0)
    //tcp
    val tcpOptions = TcpOptions(0)
    //ssl
    val sslOptions = SslOptions(0)
    //proxy
    val proxyOptions=ProxyOptions()

    var enabled = true

    var keepAlive = true

    //trace 等级
    var traceLevel = TraceLevel.DEFAULT

    //压缩
    var compressionConfig: BoolConfig= BoolConfig.NONE

    var cacheConfig: BoolConfig= BoolConfig.NONE

    var retryConfig: BoolConfig= BoolConfig.NONE

    operator fun component1(): String = targetIp

    // Converts to milliseconds, rejecting negative, too large and sub-millisecond non-zero values
    fun Long.toMillisChecked(unit: TimeUnit?): Int {
        require(this >= 0L) { "timeout < 0" }
        require(unit != null) { "unit == null" }
        val millis = unit!!.toMillis(this)
        // Int.MAX_VALUE milliseconds is about 24.8 days; anything longer cannot fit the Int
        // fields.
        require(millis <= Int.MAX_VALUE) { "Timeout too large." }
        // Example: 500 microseconds converts to 0 ms, so it is rejected; an input of 0 passes in
        // any unit.
        require(millis != 0L || this <= 0L) { "Timeout too small." }
        return millis.toInt()
    }

    fun setConnectTimeout(timeout: Long, unit: TimeUnit) {
        connectTimeout = timeout.toMillisChecked(unit)
    }

    fun setReadTimeout(timeout: Long, unit: TimeUnit) {
        readTimeout = timeout.toMillisChecked(unit)
    }

    fun setWriteTimeout(timeout: Long, unit: TimeUnit) {
        writeTimeout = timeout.toMillisChecked(unit)
    }

    /**
     * Carries timeouts, the three BoolConfig values and enabled; targetIp becomes empty and
     * everything else, including the option holders, starts at defaults.
     */
    fun copy(): RequestAttachInfo {
        val newInfo=RequestAttachInfo("")
        //network
        newInfo.readTimeout=readTimeout
        newInfo.writeTimeout=writeTimeout
        newInfo.connectTimeout=connectTimeout
        //config
        newInfo.cacheConfig=cacheConfig
        newInfo.retryConfig=retryConfig
        newInfo.compressionConfig=compressionConfig
        newInfo.enabled=enabled
        return newInfo
    }

    fun copyWithTargetIp(targetIp: String = this.targetIp): RequestAttachInfo {
        return RequestAttachInfo(
                targetIp = targetIp,
        )
    }

    /**
     * Null is ignored; only TCP, DNS and SSL values, plus the SSL secondary, are pulled in,
     * leaving proxy, timeouts and flags untouched.
     */
    fun mergeFrom(newInfo: RequestAttachInfo?) {
        if (newInfo != null) {

            //tcp合并
            tcpOptions.update(newInfo.tcpOptions.current())

            //dns
            dnsOptions.update(newInfo.dnsOptions.current())

            //ssl
            sslOptions.update(newInfo.sslOptions.current())
            sslOptions.updateSecondary(newInfo.sslOptions.secondary())
        }
    }

    override fun toString(): String {
        return "RequestAttachInfo(targetIp=$targetIp)"
    }

    override fun hashCode(): Int {
        return targetIp.hashCode()
    }

    override fun equals(other: Any?): Boolean{
        return this === other || other is RequestAttachInfo && targetIp == other.targetIp
    }


}
