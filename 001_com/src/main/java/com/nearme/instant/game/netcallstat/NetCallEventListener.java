/*
 * Collects timing and connection statistics for one okhttp call into a single NetWorkMetrics, then
 * hands it to NetStatManager.INSTANCE.report when the call ends or fails. Each phase pairs a start
 * callback, which stores SystemClock.uptimeMillis(), with an end callback, which records the
 * elapsed milliseconds under a string key. callStart must run first: through newSteam it resets
 * the attempt state and creates the RetryInfo that the connect callbacks use without a null check.
 * The connect and connection callbacks keep the destination IP, protocol, reuse flag and failed-IP
 * count up to date, and addCommon appends them just before reporting. All state lives in instance
 * fields, so an instance serves one call, and NetEvtFactory creates a new listener for each call.
 */
package com.nearme.instant.game.netcallstat;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http3.Http3RealConnection;

public class NetCallEventListener extends EventListener {
    private static final String TAG = "NetCallEventListener";
    /**
     * Per-call accumulator shared by every callback; report receives it whole from callEnd or
     * callFailed.
     */
    NetWorkMetrics netWorkMetrics = new NetWorkMetrics();
    /**
     * RetryInfo of the current attempt, created in newSteam; connectStart, connectEnd and
     * connectionAcquired dereference it directly, so they rely on callStart having run.
     */
    RetryInfo retryInfo;
    /**
     * Set to true for each attempt and cleared only by connectStart, so it stays true when okhttp
     * hands over a pooled connection without dialing.
     */
    private boolean isReuse = true;
    /**
     * Counts connectFailed events in the current attempt; newSteam resets it to 0.
     */
    private int failedIpCount = 0;

    /**
     * Metric keys passed to netWorkMetrics.add; note that CDN_INFO's key is not spelled like the
     * response header it carries (X-IP-Source).
     */
    private static final String DEST_IP = "dest_ip";
    private static final String IS_REUSE = "is_reuse";
    private static final String RETRY_COUNT = "retry_count";
    private static final String PROTOCOL = "protocol";
    private static final String AVERAGE_SPEED = "avg_download_speed";
    private static final String CALL_SUCCESS = "call_success";
    private static final String CALL_TIME = "call_time";

    private static final String RETRY_EXTRA = "retry_extra";
    private static final String METHOD = "method";
    private static final String PATH = "path";

    private static final String DOMAIN = "domain";

    private static final String PACKAGE_NAME = "package_name";
    private static final String NETWORK_TYPE = "network_type";
    private static final String NETWORK_CONNECTED = "network_connected";
    private static final String CARRIER = "carrier";
    private static final String RTT_COST = "rtt_cost";
    private static final String USE_PROXY = "use_proxy";


    private static final String REQUEST_TIME = "request_time";

    private static final String CONNECT_TIME = "connect_time";
    private static final String READ_HEADER_TIME = "read_header_time";
    private static final String READ_BODY_TIME = "read_body_time";
    private static final String RESPONSE_CODE = "response_code";
    private static final String RESPONSE_BODY_SIZE = "response_body_size";

    private static final String REQUEST_BODY_SIZE = "request_body_size";

    private static final String WRITE_BODY_TIME = "write_body_time";
    private static final String WRITE_HEADER_TIME = "write_header_time";
    private static final String TLS_VERSION = "tls_version";

    private static final String TLS_TIME = "tls_time";

    private static final String DNS_TIME = "dns_time";
    private static final String CALL_EXCEPTION = "call_exception";
    private static final String EXCEPTION_STACK = "ex_stack";
    private static final String CDN_INFO = "X_IP_Source";

    /**
     * Appends values that are only final when the call finishes (the last destination IP, the
     * reuse flag, the attempt count and the protocol), so both callEnd and callFailed call it
     * right before report.
     */
    private void addCommon() {
        netWorkMetrics.add(DEST_IP, netWorkMetrics.getDestIp())
                .add(IS_REUSE, Boolean.toString(isReuse))
                .add(RETRY_COUNT, Integer.toString(netWorkMetrics.getRetryCount()))
                .add(PROTOCOL, netWorkMetrics.getProtocolStr());
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        long callEndTime = SystemClock.uptimeMillis();
        // Measured from the uptime stored in callStart; uptimeMillis is monotonic, so wall-clock
        // changes don't skew it.
        long callTime = callEndTime - netWorkMetrics.getCallStartTime();
        // Uses the body size stored by responseBodyEnd and yields KB/s: for example, 2048 bytes
        // over 500 ms gives 4.0.
        double averageSpeed = NetStatManager.INSTANCE.calcAverageSpeed(netWorkMetrics.getResponseBodySize(), callTime);
        netWorkMetrics.add(AVERAGE_SPEED, Double.toString(averageSpeed));
        netWorkMetrics.add(CALL_SUCCESS, "true")
                .add(CALL_TIME, String.valueOf(callTime));

        // Retry details are attached only when an attempt was started (newSteam increments the
        // count and sets the info); retry_time runs from that attempt's start until now.
        if (netWorkMetrics.getRetryCount() > 0 && netWorkMetrics.getRetryInfo() != null) {
            netWorkMetrics.getRetryInfo().setRetry_time(SystemClock.uptimeMillis() - netWorkMetrics.getRetryStartTime());
            netWorkMetrics.add(RETRY_EXTRA, netWorkMetrics.getRetryInfos().toString());

        }
        addCommon();
        NetStatManager.INSTANCE.report(netWorkMetrics);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        long callEndTime = SystemClock.uptimeMillis();
        long callTime = callEndTime - netWorkMetrics.getCallStartTime();
        // ioe.toString() gives the exception class and message; the stack trace is added
        // separately under ex_stack.
        netWorkMetrics.add(CALL_EXCEPTION, ioe.toString())
                .add(CALL_SUCCESS, "false")
                .add(CALL_TIME, Long.toString(callTime));
        String exceptionStack = Log.getStackTraceString(ioe);
        // Keeps only the first 255 characters of the trace, which bounds the size of the reported
        // value.
        if (exceptionStack.length() > 255) {
            exceptionStack = exceptionStack.substring(0, 255);
        }


        netWorkMetrics.add(EXCEPTION_STACK, exceptionStack);

        // Unlike callEnd there is no retry-count check, so retry info is attached whenever an
        // attempt's RetryInfo exists.
        if (netWorkMetrics.getRetryInfo() != null) {
            netWorkMetrics.getRetryInfo().setRetry_time(SystemClock.uptimeMillis() - netWorkMetrics.getRetryStartTime());
            netWorkMetrics.add(RETRY_EXTRA, netWorkMetrics.getRetryInfos().toString());
        }
        addCommon();
        NetStatManager.INSTANCE.report(netWorkMetrics);

    }


    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Stock okhttp has no newSteam event: the call's one stream starts here.
        newSteam(call);
        // Any exception from reading the request or from the environment lookups is logged, not
        // rethrown, so statistics gathering doesn't break the event flow.
        try {
            String requestDomain = "";
            String requestPath = "";
            if (call.request() != null && call.request().url() != null) {
                requestDomain = call.request().url().host();
                requestPath = call.request().url().encodedPath();
            }
            // report later picks the sample ratio by exactly these domain and path strings.
            netWorkMetrics.setRequestDomain(requestDomain);
            netWorkMetrics.setRequestPath(requestPath);
            netWorkMetrics.setCallStartTime(SystemClock.uptimeMillis());

            // Package, network type, connectivity and carrier are read once, when the call starts,
            // not at report time.
            netWorkMetrics.add(METHOD, call.request().method())
                    .add(PATH, requestPath)
                    .add(PACKAGE_NAME, NetStatManager.INSTANCE.getPkgName())
                    .add(NETWORK_TYPE, NetStatManager.INSTANCE.getNetworkType())
                    .add(NETWORK_CONNECTED, NetStatManager.INSTANCE.isNetConnected())
                    .add(CARRIER, NetStatManager.INSTANCE.getCarrierName())
                    .add(DOMAIN, requestDomain);
        } catch (Exception e) {
            Log.d(TAG, "callStart: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // Protocol negotiated on the new connection, for example h2 or http/1.1;
        // connectionAcquired sets it again afterwards.
        netWorkMetrics.setProtocolStr(protocol.toString());
        Long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getConnectStartTime();
        netWorkMetrics.add(CONNECT_TIME, Long.toString(costTime));
        // Counts the successful dial plus the failed ones before it: two failed IPs followed by a
        // success gives 3.
        retryInfo.setConn_count(failedIpCount + 1);

    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // protocol can be null when the failure came before a protocol was negotiated.
        if (protocol != null) {
            netWorkMetrics.setProtocolStr(protocol.toString());
        }
        failedIpCount++;
        // This local shadows the field but reads the same object that newSteam and connectStart
        // stored in netWorkMetrics.
        RetryInfo retryInfo = netWorkMetrics.getRetryInfo();
        if (retryInfo != null && ioe != null) {
            retryInfo.setRetry_ex_name(ioe.getClass().getName());
            retryInfo.setRetry_ex_message(ioe.getMessage());
            if (ioe.getCause() != null) {
                retryInfo.setRetry_ex_cause_name(ioe.getCause().getClass().getName());
                retryInfo.setRetry_ex_cause_message(ioe.getCause().getMessage());
            }
        }
        // Here conn_count is only the number of failures so far; a later connectEnd raises it to
        // failures + 1.
        if (retryInfo != null) {
            retryInfo.setConn_count(failedIpCount);
        }

    }

    public void connectSocketEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        // The route IP also goes into retry info, so the last attempted address is known even if
        // the call fails.
        String destIP = inetSocketAddress.getAddress().getHostAddress();
        netWorkMetrics.setDestIp(destIP);
        netWorkMetrics.setConnectStartTime(SystemClock.uptimeMillis());
        // Any non-DIRECT proxy type (HTTP or SOCKS) counts as proxied.
        boolean usedProxy = proxy.type() != Proxy.Type.DIRECT;
        netWorkMetrics.add(USE_PROXY, Boolean.toString(usedProxy));

        retryInfo.setRetry_dest_ip(destIP);
        // A dial means the connection is new, not reused.
        isReuse = false;
        netWorkMetrics.setRetryInfo(retryInfo);

    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        String ipAddress = null;
        String protocol = null;
        // Runs for new and pooled connections alike, so the destination IP and protocol end up
        // reflecting the connection actually used.
        ipAddress = connection.route().socketAddress().getAddress().getHostAddress();
        protocol = connection.protocol().toString();


        // Only Http3RealConnection exposes rttCost; other connections record no rtt_cost.
        if (connection instanceof Http3RealConnection) {
            netWorkMetrics.add(RTT_COST, Long.toString(((Http3RealConnection) connection).rttCost()));
        }
        netWorkMetrics.setDestIp(ipAddress);
        netWorkMetrics.setProtocolStr(protocol);
        retryInfo.setRetry_dest_ip(ipAddress);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);
        // Paired with dnsStart; dns_time appears only if a lookup happened during this call.
        Long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getDnsStartTime();
        netWorkMetrics.add(DNS_TIME, Long.toString(costTime));
    }

    @Override
    public void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        netWorkMetrics.setDnsStartTime(SystemClock.uptimeMillis());
    }


    /**
     * Starts a new attempt: it increments the stored attempt count, clears the failed-IP count,
     * sets the reuse flag, and installs a fresh RetryInfo in both the field and the metrics,
     * together with the start time used for retry_time. It must run before any connect callback,
     * since those dereference retryInfo.
     */
    public void newSteam(Call call) {
        int retryCount = netWorkMetrics.getRetryCount();
        retryCount++;
        failedIpCount = 0;
        isReuse = true;
        retryInfo = new RetryInfo();
        netWorkMetrics.setRetryInfo(retryInfo);
        netWorkMetrics.setRetryCount(retryCount);
        netWorkMetrics.setRetryStartTime(SystemClock.uptimeMillis());
    }

    @Override
    public void requestBodyEnd(Call call, long l) {
        super.requestBodyEnd(call, l);
        // Paired with requestBodyStart; the number of bytes written is recorded alongside the
        // time.
        long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getRequestBodyStartTime();
        netWorkMetrics.add(WRITE_BODY_TIME, Long.toString(costTime)).add(REQUEST_BODY_SIZE, Long.toString(l));

    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        netWorkMetrics.setRequestBodyStartTime(SystemClock.uptimeMillis());
    }

    public void requestEnd(Call call, boolean b) {
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        Long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getRequestHeadersStartTime();
        netWorkMetrics.add(WRITE_HEADER_TIME, Long.toString(costTime));
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        netWorkMetrics.setRequestHeadersStartTime(SystemClock.uptimeMillis());
    }

    @Override
    public void responseBodyEnd(Call call, long bytesRead) {
        super.responseBodyEnd(call, bytesRead);
        long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getResponseBodyStartTime();
        // Besides being added as a metric, the size is kept for callEnd's average-speed
        // calculation.
        netWorkMetrics.setResponseBodySize(bytesRead);
        netWorkMetrics.add(READ_BODY_TIME, Long.toString(costTime))
                .add(RESPONSE_BODY_SIZE, Long.toString(bytesRead));
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        netWorkMetrics.setResponseBodyStartTime(SystemClock.uptimeMillis());
    }

    public void responseEnd(Call call, boolean b, Response response) {
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // When the header is absent this is an empty string, and that is what gets recorded under
        // X_IP_Source.
        String responseHeader = response.header("X-IP-Source", "");
        long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getResponseHeadersStartTime();
        netWorkMetrics.add(READ_HEADER_TIME, Long.toString(costTime))
                .add(RESPONSE_CODE, Integer.toString(response.code()))
                .add(CDN_INFO, responseHeader);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        netWorkMetrics.setResponseHeadersStartTime(SystemClock.uptimeMillis());
        // request_time is taken when response headers start, after the request has been written.
        netWorkMetrics.add(REQUEST_TIME, Long.toString(netWorkMetrics.getRequestTime()));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        long costTime = SystemClock.uptimeMillis() - netWorkMetrics.getTlsStartTime();
        // getTlsVersion returns an empty string for a null handshake, so tls_version is added only
        // when known; tls_time is added either way.
        String javaName = NetStatManager.INSTANCE.getTlsVersion(handshake);
        if (javaName != null && !javaName.isEmpty()) {
            netWorkMetrics.add(TLS_VERSION, javaName);
        }
        netWorkMetrics.add(TLS_TIME, Long.toString(costTime));
    }


    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        netWorkMetrics.setTlsStartTime(SystemClock.uptimeMillis());
    }


}
