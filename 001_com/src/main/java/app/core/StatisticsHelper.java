package app.core;

import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatConstants;
import org.brivirel.statistics.StatisticsProvider;

/**
 * The platform's statistics events, each sent through the "statistics" provider under the
 * category StatConstants gives its id: 2020 platform upgrade, 2021 device, 2022 card, 2009 network,
 * 2019 local server. Without a provider the event is dropped.
 */
public class StatisticsHelper {
    public static final String TAG = "StatisticsHelper";
    public static final String CATEGORY_PLATFORM = "2020";
    public static final String CATEGORY_DEVICE = "2021";
    public static final String CATEGORY_CARD = "2022";
    public static final String CATEGORY_NET = "2009";
    public static final String CATEGORY_LOCAL_SERVER = "2019";
    /** The platform's crash event; the tree gives no id: the lower_snake of the name. */
    public static final String CRASH = "crash";
    /** The local acceptor's record of one request of the local service; no id in the tree either. */
    public static final String LOCAL_REQUEST = "local_request";
    /** A native library's load error; no id in the tree either (chosen here). */
    public static final String ERROR_STACK = "error_stack";

    public static final StatisticsHelper INSTANCE = new StatisticsHelper();

    public static StatisticsHelper getInstance() {
        return INSTANCE;
    }

    public StatisticsProvider getProvider() {
        return ProviderManager.getDefault().getProvider("statistics");
    }

    public void report(String pkg, String category, String eventId, long value, Map<String, String> params) {
        StatisticsProvider provider = getProvider();
        if (provider == null) {
            LogUtility.w(TAG, category + ":" + eventId + " statisticsProvider is null");
            return;
        }
        provider.statisEvent(pkg, category, eventId, value,
                params == null ? new HashMap<>() : new HashMap<>(params));
    }

    /** A platform event (category 2020) named by the caller. */
    public void reportEvent2020(String eventId, Map<String, String> params) {
        report("", CATEGORY_PLATFORM, eventId, -1L, params);
    }

    /** A platform upgrade was found (2020/2000). */
    public void reportEvent2000() {
        report("", CATEGORY_PLATFORM, "2000", -1L, null);
    }

    /** The platform upgrade's download did not go on, with the code why (2020/2002). */
    public void reportCodeEvent2002(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        report("", CATEGORY_PLATFORM, "2002", -1L, params);
    }

    /** The platform upgrade succeeded (2020/2001). */
    public void reportEvent2001(Map<String, String> params) {
        report("", CATEGORY_PLATFORM, "2001", -1L, params);
    }

    /** A card host crashed (2021/2105). */
    public void reportEvent2105(Map<String, String> params) {
        report("", CATEGORY_DEVICE, "2105", -1L, params);
    }

    /** The card SDK's init time (2022/2205), sent as the event's value. */
    public void reportEvent2205(long initDuration, Map<String, String> params) {
        report("", CATEGORY_CARD, "2205", initDuration, params);
    }

    /** The platform's share, pay, account and permission state (2012/208), one of the daily reports. */
    public void reportEvent208(Map<String, String> params) {
        report("", StatConstants.ShortcutCategory.SHORTCUT_CATEGORY, "208", -1L, params);
    }

    /** The collection (favourite) list (2012/210), one of the daily reports. */
    public void reportEvent210(Map<String, String> params) {
        report("", StatConstants.ShortcutCategory.SHORTCUT_CATEGORY, "210", -1L, params);
    }

    /**
     * The desktop shortcut list (1000), one of the daily reports. The tree names no category for it; chosen here:
     * the shortcut category (2012), beside the other daily reports 208 and 210.
     */
    public void reportEvent1000(Map<String, String> params) {
        report("", StatConstants.ShortcutCategory.SHORTCUT_CATEGORY, "1000", -1L, params);
    }

    /** A network request (2009/901). */
    public void reportEvent901(String pkg, long value, Map<String, String> params) {
        report(pkg, CATEGORY_NET, "901", value, params);
    }

    /**
     * The local server's state (913). Neither StatConstants names 913 for the local server; it is
     * sent under the local server's category (2019, beside its 901-904 events).
     */
    public void reportEvent913(Map<String, String> params) {
        report("", CATEGORY_LOCAL_SERVER, "913", -1L, params);
    }

    /** An app opened another app's page (2018/802): the opener, the app opened (r_pkg) and its page. */
    public void reportNavigation802(String fromPkg, String toPkg, String toPage) {
        Map<String, String> params = new HashMap<>();
        params.put(StatConstants.PARAM_ROUTERED_APP_PKG, toPkg);
        params.put(StatConstants.E_PAGE, toPage);
        report(fromPkg, StatConstants.AppLuanchCategory.APPLUANCH_CATEGORY, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_SUCCESS, -1L, params);
    }

    /** An app could not open another app's page (2018/803), with the reason. */
    public void reportNavigationError803(String fromPkg, String toPkg, String toPage, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put(StatConstants.PARAM_ROUTERED_APP_PKG, toPkg);
        params.put(StatConstants.E_PAGE, toPage);
        params.put("E_error_msg", reason);
        report(fromPkg, StatConstants.AppLuanchCategory.APPLUANCH_CATEGORY, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_FAIL, -1L, params);
    }

    /** The process crashed (UncaughtExceptionHandler): its crash text, exception and thread. */
    public void reportCrash(String crashInfo, Throwable ex, Thread thread) {
        Map<String, String> params = new HashMap<>();
        params.put("crash_info", crashInfo);
        params.put("exception", String.valueOf(ex));
        params.put("thread", thread == null ? "" : thread.getName());
        reportEvent2020(CRASH, params);
    }

    /** A native library could not load (2020): the error's stack (under "stack", chosen here). */
    public void reportErrorStack(String stackTrace) {
        Map<String, String> params = new HashMap<>();
        params.put("stack", stackTrace);
        reportEvent2020(ERROR_STACK, params);
    }

    /**
     * A local server event (the local acceptor's 918 and 9120-9126): sent under the local server's
     * category, 2019, as its other events are.
     */
    public void recordEvent(String eventId, Map<String, String> params) {
        report("", CATEGORY_LOCAL_SERVER, eventId, -1L, params);
    }

    /**
     * One request of the local service and the acceptor's answer, sent under the local server's
     * category with the request's parts.
     */
    public void recordLocalRequest(String uri, Map<String, String> queryParams, Map<String, String> headers,
            int method, int status, String result, String tag, String callingPkg, Map<String, String> extraInfo,
            String urlOriginTop) {
        Map<String, String> params = new HashMap<>();
        if (extraInfo != null) {
            params.putAll(extraInfo);
        }
        params.put("uri", uri);
        params.put("params", queryParams == null ? null : queryParams.toString());
        params.put("headers", headers == null ? null : headers.toString());
        params.put("method", String.valueOf(method));
        params.put("status", String.valueOf(status));
        params.put("result", result);
        params.put("tag", tag);
        params.put("E_s_package", callingPkg);
        params.put("urlOriginTop", urlOriginTop);
        report("", CATEGORY_LOCAL_SERVER, LOCAL_REQUEST, -1L, params);
    }

    /** A pay of the app began (2016/601). */
    public void reportEvent601(String pkg) {
        report(pkg, StatConstants.PayCategory.PAY_CATEGORY, StatConstants.PayCategory.PAY_START, -1L, null);
    }

    /** The pay SDK was started for the order (2016/603). */
    public void reportPay603(String pkg, String cpOrderId, String orderId, int amount, String userId) {
        reportPay(pkg, StatConstants.PayCategory.PAY_SDK_START, payParams(cpOrderId, orderId, amount, userId));
    }

    /** The user cancelled the pay of the order (2016/604). */
    public void reportPay604(String pkg, String cpOrderId, String orderId, int amount, String userId) {
        reportPay(pkg, StatConstants.PayCategory.PAY_USER_CANCLE, payParams(cpOrderId, orderId, amount, userId));
    }

    /** The order was paid (2016/605). */
    public void reportPay605(String pkg, String cpOrderId, String orderId, int amount, String userId) {
        reportPay(pkg, StatConstants.PayCategory.PAY_SUCCESS, payParams(cpOrderId, orderId, amount, userId));
    }

    /** The pay of the order failed (2016/606), with the code and message why. */
    public void reportPayFailure606(String pkg, String cpOrderId, String orderId, int amount, String code,
            String msg, String userId) {
        Map<String, String> params = payParams(cpOrderId, orderId, amount, userId);
        params.put("code", code);
        params.put("msg", msg);
        reportPay(pkg, StatConstants.PayCategory.PAY_FAIL, params);
    }

    private void reportPay(String pkg, String eventId, Map<String, String> params) {
        report(pkg, StatConstants.PayCategory.PAY_CATEGORY, eventId, -1L, params);
    }

    /** The order's fields of a pay event; the tree names no keys: the lower_snake of the names. */
    private Map<String, String> payParams(String cpOrderId, String orderId, int amount, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", cpOrderId);
        params.put("order_id", orderId);
        params.put("amount", String.valueOf(amount));
        params.put("user_id", userId);
        return params;
    }
}
