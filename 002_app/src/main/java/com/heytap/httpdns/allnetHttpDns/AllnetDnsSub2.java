/*
 * Resolves one host through the allnet HTTP DNS service and keeps the answers in memory. The first
 * call loads every stored IpInfo row of the allnet type into ramCache, grouped by host plus
 * carrier. Later calls return the cached list for this host and the device's current carrier when
 * one is present. Without a cached list, the call returns null if only cache is wanted or if the
 * last server request was under 60 seconds ago. Otherwise it sends a signed request, stores a
 * non-empty answer in ramCache and queues it on the io executor; the interceptor guards
 * activeCount with lock and serializes getDnsList by synchronizing on the instance.
 */
package com.heytap.httpdns.allnetHttpDns;

import app.core.v100800.AllnetDnsSubCompanion;
import app.core.v100800.Defaults;
import app.core.v100800.DebugLogger;
import app.core.v100800.DefaultDeviceInfo;
import app.core.v100800.DeviceInfoSource;
import app.core.v100800.DnsServerHostClient;
import app.core.v100800.Env;
import app.core.v100800.HttpRequest;
import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;
import app.core.v100800.QueryOptions;
import app.core.v100800.TickRunnable;
import app.core.v100800.UriParser;
import app.core.v100800.UriParserContract;
import app.core.v100800.UrlInfo;
import app.core.v100800.CallbackResponses;
import app.core.v100800.CollectionUtils;

import com.heytap.common.bean.DnsType;
import com.heytap.common.util.TimeUtil2;
import com.heytap.httpdns.HttpDnsDao2;
import com.heytap.httpdns.env.EnvConfig;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.collections.d;

import okhttp3.httpdns.IpInfo;

public final class AllnetDnsSub2 {
    public final Env env;
    public final EnvConfig deviceResource;
    public final HttpDnsDao2 database;
    public final String host;
    /**
     * Guards activeCount only; getDnsList takes no lock itself, so its fields rely on callers
     * holding the instance monitor.
     */
    public final Object lock;
    /**
     * Number of callers currently inside or waiting for a lookup on this sub, raised and lowered
     * by the interceptor under lock.
     */
    public int activeCount;
    /**
     * Maps host plus carrier strings to lists of IpInfo; after the first load it can hold groups
     * for hosts other than this one.
     */
    public final LinkedHashMap ramCache;
    /**
     * Time of the last server request in milliseconds; it starts at 0, so the first server request
     * is not throttled.
     */
    public long lastRequestTime;
    /**
     * Set once the database rows have been copied into ramCache.
     */
    public boolean lookupDone;
    public final Lazy logger;
    public final Lazy ioExecutor;
    public final Lazy deviceInfo;
    public final Lazy httpUrl;
    public final Lazy requestClient;

    public static final String TAG;
    public static final String KEY_RET;
    public static final String KEY_ERRMSG;
    public static final String KEY_VERSION;
    public static final String KEY_RESULT;
    public static final String KEY_IP;
    public static final String KEY_TTL;
    public static final String KEY_WHITE;
    public static final String KEY_BLACK;
    public static final String KEY_EC_FILTER;

    public AllnetDnsSub2(String host, Env env, EnvConfig deviceResource, HttpDnsDao2 database) {
        Intrinsics.checkNotNullParameter(env, "env");
        Intrinsics.checkNotNullParameter(deviceResource, "deviceResource");
        Intrinsics.checkNotNullParameter(database, "database");

        this.host = host;
        this.env = env;
        this.deviceResource = deviceResource;
        this.database = database;

        this.lock = new Object();
        this.ramCache = new LinkedHashMap();

        this.logger = kotlin.a_2.a(new AllnetDnsSub$logger$2(this));
        this.ioExecutor = kotlin.a_2.a(new AllnetDnsSub$ioExecutor$2(this));
        this.deviceInfo = kotlin.a_2.a(new AllnetDnsSub$deviceInfo$2(this));
        this.httpUrl = kotlin.a_2.a(AllnetDnsSub$httpUrl$2.INSTANCE);
        this.requestClient = kotlin.a_2.a(new AllnetDnsSub$requestClient$2(this));
    }

    public final LoggerHelper getLogger() {
        return (LoggerHelper) this.logger.getValue();
    }

    /**
     * True while any caller holds a count; reading under lock makes the interceptor's latest
     * increments visible.
     */
    public final boolean isBusy() {
        synchronized (this.lock) {
            return this.activeCount > 0;
        }
    }

    /**
     * Returns the cached list, null, or the server answer, in that order of preference; onlyCache
     * skips both the throttle check and the network.
     */
    public final List getDnsList(String url, String appId, String appSecret, boolean onlyCache) {
        DeviceInfoSource info = (DeviceInfoSource) this.deviceInfo.getValue();
        String carrier = ((DefaultDeviceInfo) info).getCarrier();
        String tag = TAG;

        // The flag is set before the query, so this instance does not retry a failed or empty
        // database read.
        if (!this.lookupDone) {
            this.lookupDone = true;
            DnsType dnsType = DnsType.TYPE_HTTP_ALLNET;
            HttpDnsDao2 dao = this.database;

            dao.getClass();
            Intrinsics.checkNotNullParameter(dnsType, "dnsType");
            Map map;
            try {
                Iterable list = dao.getDatabase().query(
                        new QueryOptions("dnsType = ?", new String[]{String.valueOf(dnsType.value())}, null, null,
                                243),
                        IpInfo.class
                );
                if (list != null) {
                    map = new LinkedHashMap();
                    for (Object e : list) {
                        IpInfo ipInfo = (IpInfo) e;
                        // Rows are grouped under host followed by carrier, e.g. host a.com and
                        // carrier x give key a.comx, the same form used for the lookup below.
                        String key = ipInfo.getHost() + ipInfo.getCarrier();
                        List group = (List) map.get(key);
                        if (group == null) {
                            group = new ArrayList();
                            map.put(key, group);
                        }
                        group.add(e);
                    }
                } else {
                    // A null query result and an exception both leave an empty map, so nothing is
                    // added to the cache.
                    map = d.c();
                }
            } catch (Exception e) {
                LoggerHelper loggerHelper = dao.logger;
                if (loggerHelper != null) {
                    loggerHelper.logError("HttpDnsDao", "queryIpInfoByType sqlite error", null);
                }
                map = d.c();
            }

            this.ramCache.putAll(map);
            LoggerHelper.log(getLogger(), tag,
                    "getDnsListImpl. read from db to cache. host:" + this.host + "," + map + ",carrier:" + carrier,
                    null, 12);
        }

        // The carrier is read on every call, so after a carrier change the lookup misses and may
        // reach the server.
        List ramList = (List) this.ramCache.get(this.host + carrier);
        List copy = ramList != null ? CollectionUtils.copyOf(ramList) : null;
        if (copy != null && !copy.isEmpty()) {
            LoggerHelper.log(getLogger(), tag,
                    "getDnsListImpl. got ram cache for host:" + this.host + ", carrier:" + carrier, null, 12);
            return copy;
        } else if (onlyCache) {
            LoggerHelper.log(getLogger(), tag,
                    CallbackResponses.concat("getDnsListImpl. return for only cache. host:", this.host, ", carrier:carrier"), null, 12);
            return null;
        } else {
            long now = TimeUtil2.currentMillis();
            // Example: a request at 100000 ms and a call at 150000 ms give a gap of 50000, which
            // is below 60000, so null is returned without contacting the server.
            if (now - this.lastRequestTime < 60000L) {
                LoggerHelper.log(getLogger(), tag,
                        "getDnsListImpl. return for req gap less than 60_000 ms. host:" + this.host + ", carrier:" + carrier,
                        null, 12);
                return null;
            } else {
                LoggerHelper.log(getLogger(), tag,
                        "getDnsListImpl. request from server. host:" + this.host + ", carrier:" + carrier, null, 12);

                DnsServerHostClient client = (DnsServerHostClient) this.requestClient.getValue();
                UriParserContract uriParser = (UriParserContract) this.httpUrl.getValue();

                String uri = "";
                if (uriParser != null) {
                    UrlInfo urlInfo = ((UriParser) uriParser).parse(url);
                    if (urlInfo != null) {
                        String scheme = urlInfo.scheme;
                        int port = urlInfo.port;
                        boolean isDefaultPort = Intrinsics.areEqual(scheme, "http") && port == 80;
                        if (Intrinsics.areEqual(scheme, "https") && port == 443) {
                            isDefaultPort = true;
                        }
                        uri = scheme + "://" + this.host + (isDefaultPort ? "" : CallbackResponses.concatInt(":", port));
                    } else {
                        uri = null;
                    }
                }
                if (uri == null) {
                    uri = "";
                }

                Defaults.companion.getClass();
                HttpRequest request = new HttpRequest(Defaults.defaultTag, false, null, true, 12);
                AllnetDnsSub$getRequest$1$1 emptyAction = AllnetDnsSub$getRequest$1$1.INSTANCE;
                Intrinsics.checkNotNullParameter(emptyAction, "action");
                request.action = emptyAction;
                // The callback is bound to this sub and its host, so it handles the response for
                // this host.
                AllnetDnsSub$getRequest$$inlined$run$lambda$1 callback = new AllnetDnsSub$getRequest$$inlined$run$lambda$1(this, this.host);
                request.callback = callback;

                String ts = String.valueOf(TimeUtil2.currentMillis());
                // The signed text is appId, appSecret, dn and ts as key=value pairs joined by &,
                // using the same ts value that is sent as a parameter.
                String sign = DebugLogger.concatParams("appId=", appId, "&appSecret=", appSecret, "&dn=")
                        .append(this.host)
                        .append("&ts=")
                        .append(ts)
                        .toString();

                // request signature: hex MD5 of the credentials, host and timestamp
                Intrinsics.checkNotNullParameter(sign, "input");
                // The bytes follow the platform default charset, so the server must hash the same
                // text in the same encoding for the signature to match.
                Charset charset = Charset.defaultCharset();
                Intrinsics.checkNotNullExpressionValue(charset, "Charset.defaultCharset()");
                byte[] bytes = sign.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");

                // If MD5 is not available, the exception is swallowed and hash keeps this initial
                // value.
                String hash = "";
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    Intrinsics.checkNotNullExpressionValue(digest, "MessageDigest.getInstance(\"MD5\")");
                    digest.update(bytes);
                    byte[] hashBytes = digest.digest();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hashBytes) {
                        // Masking turns a signed byte into 0 to 255, and the padding keeps two hex
                        // digits per byte. For example, 10 becomes 0a and 200 becomes c8, giving
                        // 32 characters for the 16-byte digest.
                        int unsigned = b & 0xFF;
                        if (unsigned < 16) {
                            sb.append("0");
                        }
                        sb.append(Integer.toString(unsigned, 16));
                    }
                    hash = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(hash, "sbRet.toString()");
                } catch (NoSuchAlgorithmException e2) {
                }

                // appSecret itself is not sent; the server sees only the sign built from it.
                request.addParam("dn", this.host);
                request.addParam("ts", ts);
                request.addParam("appId", appId);
                request.addParam("sign", hash);
                request.addParam("uri", uri);
                request.addParam("f", "json");

                // The query runs on the calling thread while the interceptor holds the sub's
                // monitor, so other lookups for this host wait for it.
                List result = (List) client.query(request);
                // The time is recorded after every attempt, including null or empty answers, so a
                // failed request also starts the 60 second gap.
                this.lastRequestTime = TimeUtil2.currentMillis();

                if (result != null && !result.isEmpty()) {
                    LoggerHelper.log(getLogger(), tag,
                            "getDnsListImpl. store to ram. host:" + this.host + ", carrier:" + carrier, null, 12);
                    // When no list exists yet for the key, a new one is registered in ramCache
                    // under host plus carrier and then filled.
                    if (copy == null) {
                        copy = new ArrayList();
                        this.ramCache.put(this.host + carrier, copy);
                    }
                    copy.clear();
                    copy.addAll(result);

                    LoggerHelper.log(getLogger(), tag,
                            CallbackResponses.concat("getDnsListImpl. store to db. host:", this.host, ", carrier:carrier"), null, 12);
                    ((ExecutorService) this.ioExecutor.getValue()).execute(new TickRunnable(this, result, 12));
                }

                // The caller gets a read-only view of the server answer, or null when the query
                // returned nothing.
                return result != null ? Collections.unmodifiableList(result) : null;
            }
        }
    }

    static {
        new AllnetDnsSubCompanion(0);
        TAG = "AllnetDnsSub";
        KEY_RET = "ret";
        KEY_ERRMSG = "errmsg";
        KEY_VERSION = "version";
        KEY_RESULT = "result";
        KEY_IP = "ip";
        KEY_TTL = "ttl";
        KEY_WHITE = "white";
        KEY_BLACK = "black";
        KEY_EC_FILTER = "ecFilter";
    }
}
