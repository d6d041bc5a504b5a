/*
 * Network interceptor that reports per-request statistics after each call. afterIntercept sends a
 * request to reportStat unless both its URL and its origin URL look like image or apk downloads;
 * those requests are only logged when they fail. reportStat works out the start time from the
 * static tag, the response code, the reqId, the stat header and any cached direct IP.
 * reportStatistic then skips configured service URLs and sends the rest as event 901. preIntercept
 * does nothing and apply accepts every request.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.bussiness.FlavorDifference;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.ipcache.IPCacheUtil;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatInterceptor implements Interceptor2 {
    public static final String TAG = "NetLog";

    public static final String KEY_REQ_ID = "reqId";
    public static final String KEY_STAT_CODE = "gc26";
    public static final String KEY_NET_TYPE = "gc27";
    public static final String KEY_COST = "gc28";
    public static final String KEY_URL = "gc29";
    public static final String KEY_STAT = "gc30";
    public static final String KEY_SIZE = "gc31";
    public static final String KEY_OSTS = "gc32";

    public NetworkStatInterceptor() {
    }

    @Override
    public void preIntercept(Request request) {
    }

    public final void reportStat(final Request request, final NetworkResponse networkResponse, Exception e) {
        String staticTag = request.getStaticTag();
        long startTime = 0L;
        if (!TextUtils.isEmpty(staticTag)) {
            // The tag is expected as "name#start"; for example "abc#5000" gives startTime 5000.
            String[] parts = staticTag.split("#");

            try {
                if (parts.length > 1) {
                    startTime = Long.valueOf(parts[1]);
                }
            } catch (Exception ignored) {
                // malformed tag: keep start time 0
            }
        }

        // If the tag is missing, has no "#", or its second part is not numeric, startTime stays 0
        // and costTime becomes the whole current epoch time.
        long costTime = System.currentTimeMillis() - startTime;
        int code;
        String reqId;
        if (networkResponse != null) {
            code = networkResponse.getCode();
            if (networkResponse.headers.containsKey("reqId")) {
                reqId = networkResponse.headers.get("reqId");
            } else {
                reqId = null;
            }
        } else {
            // -1 marks a request that got no response; reportStatistic treats it as a failure.
            code = -1;
            reqId = null;
        }

        String stat = request.getRequestHeader() != null && request.getRequestHeader().containsKey("stat")
            ? request.getRequestHeader().get("stat") : null;

        // host of the cached IP used in place of the origin host, if any
        String directIp = "";
        // directIp is filled only when the origin host is a name rather than an IPv4 address, the
        // actual host is IPv4, and it equals the host of the last useful cached IP for the origin
        // URL. Any parse error leaves it empty.
        if (IPCacheUtil.isIpCacheEnabled(AppUtil.getAppContext())) {
            try {
                String originHost = Uri.parse(request.getOriginUrl()).getHost();
                String host = Uri.parse(request.getUrl()).getHost();
                if (originHost != null && !this.isValidIp(originHost) && host != null && this.isValidIp(host)
                    && host.equals(Uri.parse(IPCacheUtil.getLastUsefulIP(request.getOriginUrl())).getHost())) {
                    directIp = host;
                }
            } catch (Exception ignored) {
                // keep directIp empty
            }
        }

        this.reportStatistic(request.getOriginUrl(), startTime, costTime, code, directIp, staticTag, e, reqId,
            stat, networkResponse != null ? networkResponse.headers : null);
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }

    public final boolean isValidIp(String host) {
        // Only the dotted-quad test below decides the result: exactly four dot-separated segments,
        // each matching IP_SEGMENT_PATTERN, so "a.b.c" is rejected for having three segments.
        if (host.contains("")) {
            String[] segments = host.split("\\.");
            if (4 == segments.length) {
                for (String segment : segments) {
                    if (!this.matchesIpSegment(segment)) {
                        return false;
                    }
                }
                return true;
            }
        }

        return false;
    }

    public final boolean matchesIpSegment(String segment) {
        return PatternHolder.IP_SEGMENT_PATTERN.matcher(segment).matches();
    }

    public final void reportStatistic(String url, long startTime, long costTime, int statusCode,
        String directIp, String staticTag, Exception e, String reqId, String stat,
        Map<String, String> headers) {
        // URLs starting with any of these service prefixes return here without being reported.
        if (!TextUtils.isEmpty(url) && (url.startsWith(UrlConfig.getHostStat())
            || url.startsWith(UrlConfig.getConfig()) || url.startsWith(
            "https://gslb.appstore.example/gslb/d/v2") || url.startsWith(
            "https://gslb-cn.appmarket.example/gslb/d/v2") || url.startsWith(
            "https://api.appstore.example/configx/v1/net") || url.startsWith(
            UrlConfig.getBatchInfos()) || url.startsWith(UrlConfig.getLogUpUrl()) || url.startsWith(
            UrlConfig.getBatchSubPackageInfos()) || url.startsWith(
            FlavorDifference.instance.getUrlConfig()))) {
            if (LogUtility.loggable()) {
                new StringBuilder().append("Stat#[gc26:").append(statusCode).append("][gc29:").append(url)
                    .append("]");
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Keys and contents: gc29 holds the origin URL, gc31 the start time, gc28 the cost, gc26
        // the status code and gc30 the direct IP.
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("gc29", url);
        statMap.put("gc31", String.valueOf(startTime));
        statMap.put("gc28", String.valueOf(costTime));
        statMap.put("gc26", String.valueOf(statusCode));
        statMap.put("gc30", directIp);
        // When the start time could not be read, the raw tag is attached under gc32 so the report
        // still carries it.
        if (startTime == 0L && staticTag != null) {
            statMap.put("gc32", staticTag);
        }

        if (e != null) {
            statMap.put("remark", e.getMessage());
        }

        if (!TextUtils.isEmpty(reqId)) {
            statMap.put("reqId", reqId);
        }

        if (!TextUtils.isEmpty(stat)) {
            statMap.put("s_opt", stat);
        }

        if (headers != null && headers.containsKey("osts")) {
            statMap.put("osts", headers.get("osts"));
        }

        if (LogUtility.loggable()) {
            StringBuilder builder = new StringBuilder();

            for (Map.Entry<String, String> entry : statMap.entrySet()) {
                builder.append("[").append(entry.getKey()).append(":").append(entry.getValue())
                    .append("]");
            }

            new StringBuilder().append("Stat#").append(builder.toString());
        }

        boolean failed;
        // Failure means an exception, or a non-zero code outside 200 to 399: 404 and -1 fail,
        // while 302 and 0 count as success.
        if (e != null || statusCode != 0 && (statusCode < 200 || statusCode >= 400)) {
            failed = true;
        } else {
            failed = false;
        }

        try {
            // If reading the network state throws, the catch below prints the trace and the event
            // is not sent.
            statMap.put("gc27", NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext())
                .getName());
            // The condition reduces to failed alone; a failure logs the URL, code, message and
            // response headers.
            if ((!TextUtils.isEmpty(reqId) || failed) && failed) {
                LogUtility.w(TAG, new StringBuilder(url).append("#failed#")
                    .append(statusCode).append("#").append(
                        e != null ? e.getMessage() : "null").append("#").append(
                    headers).toString());
            }

            StatisticsHelper.getInstance().reportEvent901("", -1L, statMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void afterIntercept(Request request, NetworkResponse networkResponse, Exception e) {
        // A null request, or one whose URL and origin URL both match the download pattern, skips
        // reporting and falls through to the failure log.
        if (request != null && (!request.getUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG|apk|APK)")
            || !request.getOriginUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG|apk|APK)"))) {
            this.reportStat(request, networkResponse, e);
            return;
        }
        int i = -1;
        if (networkResponse != null) {
            i = networkResponse.getCode();
        }
        String str;
        if (request != null) {
            str = request.getOriginUrl();
        } else {
            str = "request = null";
        }
        // Uses the same failure rule as reportStatistic, with -1 standing for no response.
        if ((e != null) || ((i != 0) && ((i < 200) || (i >= 400)))) {
            LogUtility.w(TAG, new StringBuilder().append("OriginUrl=").append(str)
                .append("#").append("url=").append(request.getUrl()).append("#").append(
                    "failed").append("#").append(
                    i).append(
                    "#").append(e != null ? e.getMessage() : "null").append("#").append(
                    networkResponse != null ? (Object) networkResponse.headers : "null")
                .toString());
        }
    }
}
