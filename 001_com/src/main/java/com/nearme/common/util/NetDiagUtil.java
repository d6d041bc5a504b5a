/*
 * Exposes carrier details plus ping and traceroute runs from the netdiag package through static
 * calls. Carrier data is fetched on demand and cached in a static field shared by getIMSI,
 * getCarrierName and getMCCMNC. The ping and traceroute overloads fill in a default output and
 * count, then return the Result from Ping or TraceRoute directly.
 */
package com.nearme.common.util;

import com.nearme.netdiag.Carrier;
import com.nearme.netdiag.Output;
import com.nearme.netdiag.Ping;
import com.nearme.netdiag.TraceRoute;

/**
 * 网络诊断工具
 * 集成了ping和traceroute
 */
public class NetDiagUtil {

    private static final String TAG = "common_netdiag";
    /**
     * Discards every string written to it and stands in wherever the caller supplies no Output.
     */
    public static final Output EMPTY_OUTPUT = new Output() {
        @Override
        public void write(String s) {
        }
    };

    private static Carrier.Result sCarrier = null;
    /**
     * The double-checked lock makes concurrent first callers query the carrier once. A null result
     * is not cached, so the next call queries again. AppUtil.getAppContext must be usable when the
     * query runs.
     */
    public static Carrier.Result getCarrier() {
        if (sCarrier == null) {
            synchronized (NetDiagUtil.class) {
                if (sCarrier == null) {
                    sCarrier = Carrier.getCarrierResult(AppUtil.getAppContext(), EMPTY_OUTPUT);
                }
            }
        }
        return sCarrier;
    }

    /**
     * 获取IMSI
     */
    public static String getIMSI() {
        Carrier.Result result = NetDiagUtil.getCarrier();
        // The getters return null when no carrier result is available.
        return result == null ? null : result.imsi;
    }

    /**
     * 获取运营商名字
     */
    public static String getCarrierName() {
        Carrier.Result result = NetDiagUtil.getCarrier();
        return result == null ? null : result.carrier;
    }

    /**
     * 获取mccmnc
     */
    public static String getMCCMNC() {
        Carrier.Result result = NetDiagUtil.getCarrier();
        return result == null ? null : result.mccmnc;
    }

    public static Ping.Result syncPing(
            final String ipOrDomain,
            final int count,
            final Output output) {
        return Ping.startSync(ipOrDomain, count, output);
    }

    public static TraceRoute.Result syncTraceRoute(
            final String ip,
            final Output output) {
        return TraceRoute.syncStart(ip, output);
    }
    public static Ping.Result syncPing(
            final String ipOrDomain,
            final int count) {
        return syncPing(ipOrDomain, count, EMPTY_OUTPUT);
    }

    public static TraceRoute.Result syncTraceRoute(
            final String ip) {
        return syncTraceRoute(ip, EMPTY_OUTPUT);
    }

    public static Ping.Result syncPing(final String ipOrDomain) {
        // The count defaults to 10, and the output defaults to EMPTY_OUTPUT through the
        // two-argument overload.
        return syncPing(ipOrDomain, 10);
    }
}
