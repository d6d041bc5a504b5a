/*
 * Turns the event callbacks of an OkHttp call into one statistics record. Each start callback
 * stamps SystemClock.uptimeMillis() into a start field, and the matching end callback subtracts it
 * to get a duration. That duration is appended to a per-attempt list and written into the current
 * CallStat2, CallAttemptStat, ConnectAttemptStat or RaceStat. Request-level fields go into
 * trackAdapter as soon as they are known, starting in callStart, but the timing fields are added
 * only in uploadStats. finishFlags ties the end of the call to any pending QUIC and TCP race
 * results, so uploadStats runs only after the last of them has reported.
 */
package com.heytap.okhttp.extension.track

import android.os.Build
import android.os.SystemClock
import app.core.ApkInfo2
import app.core.CallAttemptStat
import app.core.CallStat2
import app.core.ConnectAttemptStat
import app.core.DeviceInfo2
import app.core.QuicStat2
import app.core.RaceStat
import app.core.TcpStat
import app.core.ThrowableUtils
import app.core.TrackLogger
import app.core.UrlEncoder
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatRateHelper
import com.heytap.okhttp.extension.track.bean.CallStage
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Every field is a plain instance variable with no locking, and each duration is read from a start
 * field that an earlier callback set, so the results only make sense when events arrive in the
 * order the call raises them.
 */
class CallTrackHelper(private val statHelper: HttpStatHelper) {

    private val logger: TrackLogger = statHelper.logger
    /**
     * Collects key/value pairs through add() across every callback of the call; uploadStats makes
     * the final track() call with them.
     */
    private val trackAdapter = TrackAdapter.create(statHelper.context, statHelper.statisticSdkCaller, logger)
    /**
     * Gates reporting: uploadStats returns at once when canUpload() is false, and calls save()
     * only after all fields have been added.
     */
    private var statRateHelper: StatRateHelper = statHelper.statRateHelper
    private val deviceInfo: DeviceInfo2? = statHelper.deviceInfo
    /**
     * The ApkInfo2 is built on the first getApkInfo() call, from callStart, and then reused;
     * Kotlin's default lazy is synchronized.
     */
    private val apkInfoLazy = lazy { CallTrackHelperApkInfo2() }

    private val logTag = "CallTrackHelper"

    //系统层HOOK数据
    private var callStartTime: Long = 0
    /**
     * Read once in callStart and copied into every CallStat2 that newStream creates.
     */
    private var carrier: String = ""
    private var dnsStartTime: Long = 0
    private var dnsTime: Long = 0

    /**
     * Zero means no connect has started yet in the current stream. Only the first connectStart
     * sets it, and newStream and streamFailed clear it, so connectTime spans every address tried
     * within one stream.
     */
    private var firstConnectStartTime: Long = 0
    private var connectTime: Long = 0

    private var raceStartTime: Long = 0

    /**
     * Start of the most recent connect attempt, used only for that attempt's ConnectAttemptStat
     * cost.
     */
    private var lastConnectStartTime: Long = 0

    private var streamStartTime: Long = 0

    private var requestHeadersStartTime: Long = 0

    private var requestBodyStartTime: Long = 0

    private var responseHeadersStartTime: Long = 0

    private var responseBodyStartTime: Long = 0

    private var secureConnectStartTime: Long = 0

    /**
     * Each scalar holds the latest measurement of its phase, while the matching list holds every
     * measurement in order; both are uploaded.
     */
    var writeHeaderTime: Long = 0L
    var writeBodyTime: Long = 0L
    var readHeaderTime: Long = 0L
    var readBodyTime: Long = 0L
    var requestTime: Long = 0L
    var tlsTime: Long = 0L

    private var tlsVersion: String? = null
    /**
     * Stays -1 until secureConnectEnd stores the resume value it is given, which may be null.
     */
    private var tlsResume: Int? = -1

    // 耗时详情
    private val writeHeaderTimeList = mutableListOf<Long>()
    private val writeBodyTimeList = mutableListOf<Long>()
    private val readHeaderTimeList = mutableListOf<Long>()
    private val readBodyTimeList = mutableListOf<Long>()
    private val requestTimeList = mutableListOf<Long>()
    private val tlsTimeList = mutableListOf<Long>()
    private val connectTimeList = mutableListOf<Long>()

    //统计数据
    private var retryCount: Int = -1
    /**
     * Set by raceStart and never cleared here, so every later connectStart in the call links its
     * ConnectAttemptStat to raceStat.
     */
    private var isRace: Boolean = false
    var destIp: String = ""
    private var protocol: String = ""
    /**
     * Number of failed connect attempts in the current stream; newStream resets it to 0.
     */
    private var connectAttemptCount: Int = 0
    /**
     * This counter and totalConnCount run across all streams of the call and are never reset.
     */
    private var totalFailedIpCount: Int = 0
    private var totalConnCount: Int = 0

    //RACE
    // 位 1: call 未结束, 位 2: QUIC 竞速未结束, 位 4: TCP 竞速未结束；全部清零后上报
    private var finishFlags: Int = 1
    /**
     * Holds one CallStat2 per newStream, uploaded together as conn_extra; callStat is always the
     * most recent entry.
     */
    private val callStatList = mutableListOf<CallStat2>()
    private var callStat: CallStat2? = null

    /**
     * Created by connectStart and finished by connectEnd or connectFailed, which set its cost from
     * lastConnectStartTime.
     */
    private var connectAttemptStat: ConnectAttemptStat? = null

    /**
     * Holds one CallAttemptStat per stream; attemptStat points at the latest one, and callEnd,
     * callFailed and streamFailed close it.
     */
    private val attemptStatList = mutableListOf<CallAttemptStat>()
    private var raceStat: RaceStat? = null

    private var attemptStat: CallAttemptStat? = null
    /**
     * The phase most recently entered; streamFailed and connectFailed record it as the stage where
     * the error happened.
     */
    private var callStage: String = CallStage.UNKNWON.value()

    /**
     * Adds the accumulated timings and counters, then saves the rate state and sends the event; it
     * does nothing when statRateHelper refuses.
     */
    private fun uploadStats() {
        if (!statRateHelper.canUpload()) {
            return
        }
        // Each list is sent as its toString form, for example "[120, 85]", escaped by
        // ThrowableUtils.escapeUrlBase64. If no stream was ever created, is_reuse becomes the
        // string "null".
        trackAdapter.add("dns_time", dnsTime.toString())
            .add("connect_time", connectTime.toString())
            .add("connect_time_list", ThrowableUtils.escapeUrlBase64(connectTimeList.toString()))
            .add("tls_time", tlsTime.toString())
            .add("tls_time_list", ThrowableUtils.escapeUrlBase64(tlsTimeList.toString()))
            .add("write_header_time", writeHeaderTime.toString())
            .add("write_header_time_list", ThrowableUtils.escapeUrlBase64(writeHeaderTimeList.toString()))
            .add("write_body_time", writeBodyTime.toString())
            .add("write_body_time_list", ThrowableUtils.escapeUrlBase64(writeBodyTimeList.toString()))
            .add("request_time", requestTime.toString())
            .add("request_time_list", ThrowableUtils.escapeUrlBase64(requestTimeList.toString()))
            .add("read_header_time", readHeaderTime.toString())
            .add("read_header_time_list", ThrowableUtils.escapeUrlBase64(readHeaderTimeList.toString()))
            .add("read_body_time", readBodyTime.toString())
            .add("read_body_time_list", ThrowableUtils.escapeUrlBase64(readBodyTimeList.toString()))
            .add("dest_ip", destIp)
            .add("protocol", protocol)
            .add("conn_extra", ThrowableUtils.escapeUrlBase64(callStatList.toString()))
            .add("is_race", isRace.toString())
            .add("total_failed_ip_count", totalFailedIpCount.toString())
            .add("total_conn_count", totalConnCount.toString())
            .add("retry_count", retryCount.toString())
            .add("is_reuse", callStat?.isReuse().toString())
            .add("tls_version", tlsVersion)
            .add("tap_glsb_key", deviceInfo?.glsbKey())

        // 连接复用时不上报 tls_reuse
        if (callStat?.isReuse() != true) {
            // When callStat is null the condition is still true, so tls_reuse is included.
            trackAdapter.add("tls_reuse", tlsResume?.toString())
        }
        statRateHelper.save()
        trackAdapter.track(20214, "10000", "10012")
    }

    //Http Event
    fun callStart(call: Call) {
        logger.debug(logTag, "callStart:${call.request().url()}")
        // Base for call_time in callEnd and callFailed.
        callStartTime = SystemClock.uptimeMillis()

        // If deviceInfo or its carrier name is null, this becomes the string "null", and that text
        // is copied into each CallStat2.
        carrier = deviceInfo?.carrierName().toString()
        // These request-level fields are added up front, so they are part of the upload whichever
        // way the call ends.
        trackAdapter
            .add("method", call.request()?.method())
            .add("sdk_version", "3.12.12.238")
            .add("path", call.request()?.url()?.encodedPath()?.let { UrlEncoder.encode(it) })
            .add("package_name", getApkInfo()?.packageName())
            .add("os_version", Build.VERSION.RELEASE)
            .add("model", Build.MODEL)
            .add("network_type", deviceInfo?.networkType())
            .add("network_connected", "${deviceInfo?.isConnected()}")
            .add("carrier", carrier)
            .add("domain", call.request().url().host())
    }

    fun callEnd(call: Call) {
        logger.debug(logTag, "callEnd ${call.request().url()}")
        // Closes the current stream's attempt with its time since newStream; nothing happens if no
        // stream was created.
        attemptStatList.lastOrNull()?.apply {
            setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            // retryCount above 0 means at least two streams were opened, so a successful call
            // reports retry_extra only when it retried.
            if (retryCount > 0) {
                trackAdapter.add("retry_extra", ThrowableUtils.escapeUrlBase64(attemptStatList.toString()))
            }
        }
        val callTime = SystemClock.uptimeMillis() - callStartTime
        trackAdapter
            .add("call_success", "true")
            .add("call_time", "$callTime")
        // Clears bit 1. Without a race, finishFlags goes from 1 to 0 and the upload happens here.
        // With a race, for example 7 becomes 6, and the upload waits for both race results.
        finishFlags = finishFlags xor 1
        if (finishFlags == 0) {
            uploadStats()
        }
    }

    fun callFailed(call: Call, ioe: Throwable) {
        logger.debug(
            logTag,
            "callFailed ${call.request().url()} ex ${ThrowableUtils.describe(ioe)}"
        )
        // Unlike callEnd, a failed call attaches retry_extra whenever at least one attempt exists.
        attemptStatList.lastOrNull()?.apply {
            setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            trackAdapter.add("retry_extra", ThrowableUtils.escapeUrlBase64(attemptStatList.toString()))
        }

        val callTime = SystemClock.uptimeMillis() - callStartTime
        // response_code here comes from the throwable; responseHeadersEnd also adds response_code
        // from the server's response.
        trackAdapter.add("call_exception", ioe.toString())
            .add("response_code", ThrowableUtils.responseCode(ioe))
            .add("call_success", "false")
            .add("call_time", "$callTime")
        finishFlags = finishFlags xor 1
        if (finishFlags == 0) {
            uploadStats()
        }
    }

    fun dnsStart(call: Call, domainName: String) {
        logger.debug(logTag, "dnsStart ${call.request().url()}")
        dnsStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.NDS.value()
    }

    fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        logger.debug(logTag, "dnsEnd ${call.request().url()}")
        // Only the latest lookup is kept; no list records earlier ones.
        dnsTime = SystemClock.uptimeMillis() - dnsStartTime
    }

    fun newStream(call: Call) {
        logger.debug(logTag, "newSteam:${call.request().url()}")
        // retryCount starts at -1, so the first stream makes it 0 and each later stream counts one
        // retry; three streams give 2.
        retryCount++
        streamStartTime = SystemClock.uptimeMillis()
        // These per-stream counters restart so that connect timing and attempt counts do not leak
        // from the previous stream.
        connectAttemptCount = 0
        firstConnectStartTime = 0
        val callAttemptStat = CallAttemptStat()
        attemptStatList.add(callAttemptStat)
        attemptStat = callAttemptStat
        val callStat = CallStat2()
        callStat.setCarrier(carrier)
        callStat.setRacing(false)
        // Reuse starts true and only connectStart sets it false, so a stream served by a pooled
        // connection stays marked as reused.
        callStat.setReuse(true)
        callStatList.add(callStat)
        this.callStat = callStat
    }

    fun streamFailed(call: Call, e: Exception) {
        logger.debug(
            logTag,
            "streamFailed ${call.request().url()},start recover judge:${ThrowableUtils.describe(e)}"
        )

        // Connect timing is recorded only when the stream failed while connecting or during TLS; a
        // later failure already has its connect time from connectEnd.
        if (CallStage.SOKCET_CONNECT.value() == callStage || CallStage.TLS_CONNECT.value() == callStage) {
            // Measured from the first attempt of the stream: first connect at 1000 and failure at
            // 1400 gives 400.
            connectTime = SystemClock.uptimeMillis() - firstConnectStartTime
            connectTimeList.add(connectTime)
            callStat?.apply {
                callStat?.setConnectCost(connectTime)
                callStat?.setSuccess(false)
                callStat?.setErrorClass(e.javaClass.name)
                callStat?.setErrorMessage(e.message)
                callStat?.setCauseClass(e.cause?.javaClass?.name)
                callStat?.setCauseMessage(e.cause?.message)
                callStat?.setAttemptCount(connectAttemptCount)
            }
        }
        // Cleared so that the next stream's first connectStart sets a fresh start time.
        firstConnectStartTime = 0
        // The stage stored is whichever phase callStage last recorded before the failure.
        attemptStatList.lastOrNull()?.apply {
            setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            setErrorClass(e.javaClass.name)
            setErrorMessage(e.message)
            setCauseClass(e.cause?.javaClass?.name)
            setCauseMessage(e.cause?.message)
            setSuccess(false)
            setStage(callStage)
        }
    }

    fun connectionAcquired(call: Call, connection: Connection) {
        logger.debug(
            logTag,
            "connectionAcquired ${call.request().url()}"
        )
        // Overwrites the address from connectStart with the route's resolved address; a null chain
        // becomes the string "null".
        destIp = connection.route()?.socketAddress()?.address?.hostAddress.toString()
        protocol = connection.protocol().toString()

        if (connection.protocol() == Protocol.QUIC) {
            // QUIC connections report a fixed rtt_cost of "-1"; no RTT is measured.
            val quicRtt = "-1"
            trackAdapter.add("rtt_cost", quicRtt)
            logger.debug(logTag, "quicRtt= $quicRtt")
        }

        // Success is set true even if an earlier connectFailed in this stream set it false.
        callStat?.apply {
            setIp(destIp)
            setSuccess(true)
        }
        attemptStat?.apply {
            this.setIp(destIp)
        }
    }

    fun connectionReleased(call: Call, connection: Connection) {
        logger.debug(
            logTag,
            "connectionReleased ${call.request().url()}"
        )
    }

    fun secureConnectStart(call: Call) {
        logger.debug(
            logTag,
            "secureConnectStart ${call.request().url()}"
        )
        secureConnectStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.TLS_CONNECT.value()
    }

    fun secureConnectEnd(call: Call, handshake: Handshake?, resume: Int?) {
        logger.debug(
            logTag,
            "secureConnectEnd ${call.request().url()}"
        )
        // tlsTime covers this handshake only; each handshake appends one entry to tlsTimeList.
        tlsTime = SystemClock.uptimeMillis() - secureConnectStartTime
        tlsTimeList.add(tlsTime)
        tlsVersion = tlsVersionName(handshake)
        tlsResume = resume
    }

    private fun cipherSuiteName(shake: Handshake?): String? {
        return shake?.cipherSuite()?.javaName()
    }

    private fun tlsVersionName(shake: Handshake?): String? {
        return shake?.tlsVersion()?.javaName()
    }

    fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.debug(
            logTag,
            "connectStart ${call.request().url()}"
        )
        // Prefers the resolved IP text and falls back to hostString when the address is
        // unresolved.
        destIp = inetSocketAddress.address?.hostAddress ?: inetSocketAddress.hostString
        lastConnectStartTime = SystemClock.uptimeMillis()
        // Only the first attempt of a stream sets this: attempts starting at 1000 and 1300 leave
        // it at 1000.
        if (firstConnectStartTime == 0L) {
            firstConnectStartTime = lastConnectStartTime
        }
        callStat?.apply {
            setIp(destIp)
            // Any connect attempt means the stream did not reuse a pooled connection.
            setReuse(false)

            val connectAttemptStat = ConnectAttemptStat()
            // During a race, every attempt carries the same RaceStat, which raceQuicResult and
            // raceTcpResult fill in.
            if (isRace) {
                connectAttemptStat.setRaceStat(raceStat)
            }
            getConnectAttempts().add(connectAttemptStat)
            // The qualified this@CallTrackHelper targets the helper's field rather than the local
            // val of the same name, which would otherwise shadow it.
            this@CallTrackHelper.connectAttemptStat = connectAttemptStat
        }
        attemptStat?.apply {
            setIp(destIp)
        }
        callStage = CallStage.SOKCET_CONNECT.value()

    }

    fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?
    ) {
        logger.debug(
            logTag,
            "connectEnd ${call.request().url()}"
        )
        // A null Protocol becomes the string "null" here.
        this.protocol = protocol.toString()
        // Spans all attempts of the stream. For example, a first attempt starting at 1000 that
        // fails, then a second one ending at 1500, gives a connectTime of 500.
        connectTime = SystemClock.uptimeMillis() - firstConnectStartTime
        connectTimeList.add(connectTime)
        // totalConnCount counts successful and failed attempts alike; connectFailed also
        // increments it.
        totalConnCount++
        callStat?.apply {
            this.setConnectCost(connectTime)
            this.setSuccess(true)
            this.setAttemptCount(connectAttemptCount)
        }
        attemptStat?.apply {
            // Failed attempts plus this successful one: one earlier failure gives a connect count
            // of 2.
            setConnectCount(connectAttemptCount + 1)
        }
        connectAttemptStat?.apply {
            // Cost of the final attempt only, from lastConnectStartTime, unlike connectTime above.
            setCostTime(SystemClock.uptimeMillis() - lastConnectStartTime)
        }
    }

    fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?,
        ioe: IOException
    ) {
        logger.debug(
            logTag,
            "connectFailed ${call.request().url()} ex ${ThrowableUtils.describe(ioe)}"
        )
        // The protocol is overwritten only when the failure reports one, so a known value is not
        // replaced by null.
        protocol?.toString()?.also {
            this.protocol = it
        }

        // connectAttemptCount is per stream, while totalFailedIpCount and totalConnCount cover the
        // whole call.
        connectAttemptCount++
        totalFailedIpCount++
        totalConnCount++
        connectAttemptStat?.apply {
            setCostTime(SystemClock.uptimeMillis() - lastConnectStartTime)
            setSuccess(false)
            setErrorClass(ioe.javaClass.name)
            setErrorMessage(ioe.message)
            setCauseClass(ioe.cause?.javaClass?.name)
            setCauseMessage(ioe.cause?.message)
            // callStage is usually SOKCET_CONNECT or TLS_CONNECT here, as set by connectStart or
            // secureConnectStart.
            setStage(callStage)
        }
        attemptStat?.apply {
            setConnectCount(connectAttemptCount)
        }
        callStat?.apply {
            setSuccess(false)
            setAttemptCount(connectAttemptCount)
        }
    }

    fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.debug(
            logTag,
            "connectSocketEnd ${call.request().url()}"
        )
    }

    fun raceStart(call: Call) {
        logger.debug(
            logTag,
            "raceStart "
        )
        // Shared start time for both race legs, so the QUIC and TCP costs are both measured from
        // race start.
        raceStartTime = SystemClock.uptimeMillis()
        // A fresh RaceStat for each raceStart; connectStart attaches it only while isRace is true.
        raceStat = RaceStat()
        callStat?.setRacing(true)
        this.isRace = true
    }

    fun raceQuicStart(call: Call, connectTimeout: Int) {
        logger.debug(
            logTag,
            "raceQuicStart  ${call.request().url()}connectTimeout: $connectTimeout"
        )
        // Sets bit 2 so that callEnd alone cannot trigger the upload while QUIC is still racing.
        finishFlags = finishFlags or 2
    }

    fun raceQuicResult(call: Call, success: Boolean, e: Throwable?) {
        logger.debug(
            logTag,
            "raceQuicResult ${call.request().url()} success= $success   ex ${if (e != null) ThrowableUtils.describe(e) else null}"
        )

        raceStat?.apply {
            if (success) {
                // The winner is set only on success, and each call replaces the QuicStat2.
                setWinner("quic")
            }
            setQuicStat(QuicStat2())
            getQuicStat()?.setCostTime(SystemClock.uptimeMillis() - raceStartTime)
            if (e != null) {
                getQuicStat()?.apply {
                    setFailed(true)
                    setErrorClass(e.javaClass.name)
                    setErrorMessage(e.message)
                    setCauseClass(e.cause?.javaClass?.name)
                    setCauseMessage(e.cause?.message)
                }
            }
        }
        // Clears bit 2; with finishFlags at 2, after the call and TCP leg are done, this reaches 0
        // and uploads.
        finishFlags = finishFlags xor 2
        if (finishFlags == 0) {
            uploadStats()
        }
    }

    fun raceTcpStart(call: Call) {
        logger.debug(
            logTag,
            "raceTcpStart ${call.request().url()}"
        )
        // Sets bit 4; with all three parts pending, finishFlags is 7.
        finishFlags = finishFlags or 4
    }

    fun raceTcpResult(call: Call, success: Boolean, e: Throwable?, protocol: Protocol?) {
        logger.debug(
            logTag,
            "raceTcpResult ${call.request().url()} success= $success  protocol= ${protocol?.name?.let {
                UrlEncoder.encode(
                    it
                )
            }}   ex ${if (e != null) ThrowableUtils.describe(e) else null}"
        )

        raceStat?.apply {
            if (success) {
                // The winner is the URL-encoded protocol name; if both legs succeed, whichever
                // reports later overwrites the winner.
                setWinner(protocol?.name?.let { UrlEncoder.encode(it) })
            }
            setTcpStat(TcpStat())
            getTcpStat()?.setCostTime(SystemClock.uptimeMillis() - raceStartTime)
            if (e != null) {
                getTcpStat()?.apply {
                    setFailed(true)
                    setErrorClass(e.javaClass.name)
                    setErrorMessage(e.message)
                    setCauseClass(e.cause?.javaClass?.name)
                    setCauseMessage(e.cause?.message)
                }
            }
        }
        // Clears bit 4, and the upload runs if the call and the QUIC leg have already cleared
        // theirs.
        finishFlags = finishFlags xor 4
        if (finishFlags == 0) {
            uploadStats()
        }
    }

    // http event
    fun requestHeadersStart(call: Call) {
        logger.debug(
            logTag,
            "requestHeadersStart ${call.request().url()}"
        )
        attemptStat?.apply {
            setIp(destIp)
        }
        // Also the base for requestTime, which responseHeadersStart computes.
        requestHeadersStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.WRITE_HEADER.value()
    }

    fun requestHeadersEnd(call: Call, request: Request) {
        logger.debug(
            logTag,
            "requestHeadersEnd ${call.request().url()}"
        )
        writeHeaderTime = SystemClock.uptimeMillis() - requestHeadersStartTime
        writeHeaderTimeList.add(writeHeaderTime)
    }

    fun requestBodyStart(call: Call) {
        logger.debug(
            logTag,
            "requestBodyStart ${call.request().url()}"
        )
        requestBodyStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.WRITE_BODY.value()
    }

    fun requestBodyEnd(call: Call, l: Long) {
        logger.debug(
            logTag,
            "requestBodyEnd ${call.request().url()}"
        )
        writeBodyTime = SystemClock.uptimeMillis() - requestBodyStartTime
        writeBodyTimeList.add(writeBodyTime)
        // Request body size in bytes, as given by the callback.
        trackAdapter.add("request_body_size", "$l")
    }

    fun requestEnd(call: Call, success: Boolean) {
        logger.debug(
            logTag,
            "requestEnd ${call.request().url()}"
        )
    }

    fun responseHeadersStart(call: Call) {
        logger.debug(
            logTag,
            "responseHeadersStart ${call.request().url()}"
        )
        responseHeadersStartTime = SystemClock.uptimeMillis()
        // Headers starting at 1000 and response headers starting at 1250 give 250, which covers
        // writing the headers and body and waiting for the server.
        requestTime = responseHeadersStartTime - requestHeadersStartTime
        requestTimeList.add(requestTime)
        callStage = CallStage.READ_HEADER.value()
    }

    fun responseHeadersEnd(call: Call, response: Response) {
        logger.debug(
            logTag,
            "responseHeadersEnd ${call.request().url()}"
        )

        readHeaderTime = SystemClock.uptimeMillis() - responseHeadersStartTime
        readHeaderTimeList.add(readHeaderTime)
        // Falls back to an empty string when the response has no X-IP-Source header.
        val realIpSource = response.header("X-IP-Source", "")
        trackAdapter.add("response_code", "${response.code()}")
        trackAdapter.add("X-IP-Source", realIpSource)
    }

    fun responseBodyStart(call: Call) {
        logger.debug(
            logTag,
            "responseBodyStart ${call.request().url()}"
        )
        responseBodyStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.READ_BODY.value()
    }

    fun responseBodyEnd(call: Call, l: Long) {
        logger.debug(
            logTag,
            "responseBodyEnd ${call.request().url()}"
        )
        // Each body read appends one entry, so retried streams add several values to
        // readBodyTimeList.
        readBodyTime = SystemClock.uptimeMillis() - responseBodyStartTime
        readBodyTimeList.add(readBodyTime)

        // Response body size in bytes, as given by the callback.
        trackAdapter.add("response_body_size", "$l")
    }

    fun responseEnd(call: Call, success: Boolean, response: Response?) {
        logger.debug(
            logTag,
            "responseEnd ${call.request().url()}"
        )

    }

    /**
     * The first call builds the ApkInfo2 through apkInfoLazy; later calls return the same
     * instance.
     */
    private fun getApkInfo(): ApkInfo2? {
        return apkInfoLazy.value
    }
}
