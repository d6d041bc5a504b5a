package app.core;

import com.nearme.network.internal.Request;
import com.nearme.network.monitor.NetError;
import com.nearme.network.util.NetAppUtil;
import com.nearme.network.util.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;

/**
 * Collects the attempts of each request the engine sends (keyed by its "rsq" monitor header, else
 * its url) and reports them, once the request ends, as one statistics event.
 */
public class NetMonitorHelper {
    public static final String EVENT_NAME = "net_monitor";
    public static final AtomicLong MONITOR_ID = new AtomicLong();
    public static final Map<String, Integer> CALL_TIMES = new ConcurrentHashMap<>();
    public static final Map<String, Response> LAST_RESPONSES = new ConcurrentHashMap<>();

    public static long newMonitorId(Request request) {
        return MONITOR_ID.incrementAndGet();
    }

    public static String keyOf(okhttp3.Request okRequest) {
        String rsq = okRequest.header("rsq");
        return rsq != null ? rsq : okRequest.url().toString();
    }

    public static String getMonitorKey(okhttp3.Request okRequest) {
        return okRequest.url().host() + okRequest.url().encodedPath();
    }

    /**
     * Worth collecting only when statistics are on and someone listens for them.
     */
    public static boolean isMonitorEnabled(okhttp3.Request okRequest) {
        return NetAppUtil.isStatEnabled() && StatUtil.listener != null;
    }

    public static int getNetType() {
        return NetStateMonitor.getInstance().getNetworkTypeCode();
    }

    /**
     * How many attempts have been recorded for this request so far.
     */
    public static int getCallTime(okhttp3.Request okRequest) {
        Integer times = CALL_TIMES.get(keyOf(okRequest));
        return times == null ? 0 : times;
    }

    public static void recordResponse(Response response) {
        if (response != null) {
            LAST_RESPONSES.put(keyOf(response.request()), response);
        }
    }

    /**
     * A new item for the attempt just made with this request, filled from the response it got.
     */
    public static NetMonitorItem getMonitorItem(okhttp3.Request okRequest) {
        String key = keyOf(okRequest);
        NetMonitorItem item = new NetMonitorItem();
        item.url = okRequest.url().toString();
        item.callTime = CALL_TIMES.merge(key, 1, Integer::sum);
        Response response = LAST_RESPONSES.remove(key);
        if (response != null) {
            item.code = response.code();
            item.protocol = response.protocol().toString();
        }
        return item;
    }

    public static void report(String monitor, long monitorId, long requestTime, boolean connectSuccess,
                              long duration, Throwable throwable, ArrayList<NetMonitorItem> items,
                              String networkType, String networkDetail, int netType) {
        Map<String, String> event = new HashMap<>();
        event.put("monitorId", String.valueOf(monitorId));
        event.put("requestTime", String.valueOf(requestTime));
        event.put("success", String.valueOf(connectSuccess));
        event.put("networkType", networkType);
        event.put("networkDetail", networkDetail);
        event.put("netType", String.valueOf(netType));
        event.put("attempts", items == null ? "" : items.toString());
        if (throwable != null) {
            NetError error = NetError.getErrorFromException(
                    throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), false);
            event.put("error", error.type + ":" + error.message);
        }
        // the attempts were counted under the "rsq" header, or under the url when it had none
        CALL_TIMES.remove(String.valueOf(monitorId));
        if (items != null) {
            for (NetMonitorItem item : items) {
                CALL_TIMES.remove(item.url);
            }
        }
        StatUtil.sendEvent(monitor, EVENT_NAME, duration, event);
    }
}
