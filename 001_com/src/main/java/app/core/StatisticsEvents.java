/*
 * Static helpers that turn launch intents, URLs, content-provider operations and page navigation
 * into string maps and hand them to the "statistics" provider from ProviderManager. Most methods
 * build a fresh HashMap of mostly "E_"-prefixed keys and call statStartEvent, statisEvent,
 * statisEvent3 or statisDataCenterEvent at once on the caller's thread. The event-code paths
 * reportEventWithUrl, reportEventWithMap and reportDataOperationAsync consult StatisticsGate
 * first. If the gate is not initialized, they register a callback that sends the event once it is.
 * URL helpers strip a listed app prefix to derive the app name that reportEventWithUrl sends as
 * the first argument.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.executors.Executors;
import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class StatisticsEvents {
    public static final String HTTP_APP_PREFIX = "http://brivirel.org/app/";
    public static final String HTTPS_APP_PREFIX = "https://brivirel.org/app/";
    /**
     * matchAppPrefix checks these in array order and returns the first match. No entry is a prefix
     * of another, so the order only matters if entries are added. The two oaps entries differ only
     * in their final '?' or '/'.
     */
    public static final String[] APP_PREFIXES =
            new String[]{
                    HTTP_APP_PREFIX,
                    HTTPS_APP_PREFIX,
                    "hap://app/",
                    "oaps://instant/app?",
                    "oaps://instant/app/"
            };

    /**
     * appName goes into the url slot of reportEventWithUrl, so it is stored as E_url and parsed
     * for the reported app name. eventCode becomes E_source, route the sanitized E_from, and the
     * remark is empty.
     */
    public static void reportSessionEvent(
            String appName, String senderPackage, String eventCode, String route, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_session_id", sessionId);
        reportEventWithUrl("50007", appName, senderPackage, eventCode, route, "", params);
    }

    /**
     * Missing extras come back null from getStringExtra and are put into the map as null values.
     * An empty or null statEventCode is reported as path "/" under the fixed code "3050".
     */
    public static void reportLaunchFromIntent(String appName, String statEventCode, Intent intent) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        String route = intent.getStringExtra("EXTRA_FROM");
        String senderPackage = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        params.put("path", TextUtils.isEmpty(statEventCode) ? "/" : statEventCode);
        params.put("from", route);
        params.put("E_source", origin);
        params.put("E_s_package", senderPackage);
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put(
                "E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        statistics.statStartEvent(appName, "2010", "3050", -1L, params);
    }

    /**
     * statEventCode becomes the first argument of statStartEvent and url the third. appName is
     * stored under "type", and an intent without a data URI gives an empty E_l_url.
     */
    public static void reportStartFromIntent(Intent intent, String statEventCode, String packageName
            , String launchType, String url, String appName, String destPackage) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        Uri data = intent.getData();
        String uri = data != null ? data.toString() : "";
        params.put("E_l_url", uri);
        params.put("E_s_package", packageName);
        params.put("E_g_package", destPackage);
        params.put("type", appName);
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put("E_launch_type", launchType);
        statistics.statStartEvent(statEventCode, "2010", url, -1L, params);
    }

    /**
     * Builds the same map and call as reportStartFromIntent plus a "scene" entry.
     */
    public static void reportStartFromIntentWithScene(Intent intent, String statEventCode, String packageName, String launchType, String url, String appName, String destPackage, String scene) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        Uri data = intent.getData();
        String uri = data != null ? data.toString() : "";
        params.put("E_l_url", uri);
        params.put("E_s_package", packageName);
        params.put("E_g_package", destPackage);
        params.put("type", appName);
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put("E_launch_type", launchType);
        params.put("scene", scene);
        statistics.statStartEvent(statEventCode, "2010", url, -1L, params);
    }

    /**
     * Builds exactly the same map and call as reportLaunchUrl below. Both report under "2010" with
     * statEventCode as the third argument.
     */
    public static void reportLaunchUrlEvent(
            String appName, String statEventCode, Intent intent) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        Uri data = intent.getData();
        Map<String, String> params = new HashMap<>();
        String senderPackage = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        String uri = data != null ? data.toString() : "";
        params.put("E_l_url", uri);
        params.put("E_source", origin);
        params.put("E_s_package", senderPackage);
        params.put("E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put("E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        statistics.statStartEvent(appName, "2010", statEventCode, -1L, params);
    }

    public static void reportLaunchUrl(
            String appName, String statEventCode, Intent intent) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Uri data = intent.getData();
        Map<String, String> params = new HashMap<>();
        String senderPackage = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        String uri = data != null ? data.toString() : "";
        params.put("E_l_url", uri);
        params.put("E_source", origin);
        params.put("E_s_package", senderPackage);
        params.put("E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put("E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        statistics.statStartEvent(appName, "2010", statEventCode, -1L, params);
    }

    /**
     * The arguments shift one slot in reportEventWithUrl. route is parsed as the URL, eventCode is
     * stored as E_s_package, source as E_source, senderPackage as the sanitized E_from, and
     * statEventCode as the remark.
     */
    public static void reportCodeEvent(String route, String eventCode, String source, String senderPackage, String statEventCode, Map<String, String> params) {
        reportEventWithUrl("50008", route, eventCode, source, senderPackage, statEventCode, params);
    }

    /**
     * Sent through reportEventWithMap with an empty app name, so it waits on StatisticsGate.
     * reportPageLeave below differs only in using code "50013".
     */
    public static void reportPageVisit(String route, String eventCode, String path, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_l_url", route);
        params.put("E_source", eventCode);
        params.put("E_session_id", sessionId);
        params.put("E_page", path);
        reportEventWithMap("", "50014", params);
    }

    public static void reportPageLeave(String route, String eventCode, String path, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_l_url", route);
        params.put("E_source", eventCode);
        params.put("E_session_id", sessionId);
        params.put("E_page", path);
        reportEventWithMap("", "50013", params);
    }

    /**
     * Uses statisEvent instead of statStartEvent, with the constant "2024". The caller's map is
     * sent as given, including when it is null.
     */
    public static void reportStatisEvent(String statEventCode,
                                         String url, Map<String, String> params) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        statistics.statisEvent(statEventCode, "2024", url, -1L, params);
    }

    /**
     * Through reportEventCode, eventCode ends up as the URL (E_url and the parsed app name). route
     * becomes E_s_package, source E_source, and senderPackage the sanitized E_from.
     */
    public static void reportEventWithCode(String eventCode, String route, String source, String senderPackage) {
        reportEventCode("50011", eventCode, route, source, senderPackage, "");
    }

    /**
     * appName fills the eventCode slot of reportDataOperationAsync and aimAppPackage its package
     * slot. No extra map is passed, so buildContentMap creates one.
     */
    public static void reportDataOperation(
            String appName, String aimAppPackage, Uri aimUri, ContentValues contentValues, String remark) {
        reportDataOperationAsync(appName, aimAppPackage, aimUri, contentValues, remark, null);
    }

    /**
     * Builds and sends on the single executor so data-operation events keep their submit order.
     * When the gate is not ready, the event waits for onInitialized instead of being dropped.
     */
    public static void reportDataOperationAsync(
            final String eventCode,
            final String pkg,
            final Uri uri,
            final ContentValues contentValues,
            final String remark,
            final Map<String, String> extra) {
        Executors.singleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When extra is non-null, it is filled in place and becomes the map that is sent,
                // so a caller's map gains the E_s_package, E_uri, contentValues and remark keys.
                final Map params = buildContentParams(pkg, uri, contentValues, remark, extra);
                boolean flag = StatisticsGate.getInstance().isInitialized();
                if (flag) {
                    ProviderManager providerManager = ProviderManager.getDefault();
                    StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
                    // The first argument is always empty on this path; only the event code
                    // identifies the event.
                    statistics.statStartEvent("", "2019", eventCode, -1L, params);
                } else {
                    // Report once the statistics gate becomes ready
                    StatisticsGate.GateCallback callback = new StatisticsGate.GateCallback() {

                        @Override
                        public void onInitialized() {
                            ProviderManager providerManager = ProviderManager.getDefault();
                            StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
                            statistics.statStartEvent("", "2019", eventCode, -1L, params);
                        }
                    };
                    // Unlike reportEventWithUrl, this callback sends directly inside onInitialized
                    // rather than queuing a task on the computation executor.
                    StatisticsGate.getInstance().runWhenInitialized(callback);
                }
            }
        });
    }

    /**
     * Adapter: appName fills the url slot of reportEventWithUrl, and a null map is passed so a
     * fresh one is created there.
     */
    public static void reportEventCode(String statEventCode, String appName, String senderPackage, String source, String route, String appPackage) {
        reportEventWithUrl(statEventCode, appName, senderPackage, source, route, appPackage, null);
    }

    public static void reportEventWithUrl(String statEventCode, String url, String packageName, String source, String route, String appPackage, Map<String, String> params) {
        // parseAppName returns "" when url has no listed prefix or cannot be parsed. In that case
        // the event is sent with an empty app name.
        String appName = parseAppName(url);
        // A caller-supplied map is changed in place and sent. The five keys below overwrite any
        // entries of the same name it already held.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("E_url", url);
        params.put("E_s_package", packageName);
        params.put("E_source", source);
        // Sanitizing route, for example {"a":"b=c"}: quotes and '=' become '#', giving
        // {#a#:#b#c#}. Braces are then removed and ':' becomes '#', giving #a###b#c#. A null route
        // is stored as "".
        params.put("E_from", route != null ? route.replace("\"", "#").replace("=", "#").replace("{", "").replace("}", "").replace(":", "#") : "");
        params.put("remark", appPackage);
        // If the gate is ready, the send is queued on the computation executor. Otherwise
        // ComputeDeferredEvent keeps the same app name, code and map and queues the same send from
        // onInitialized.
        boolean refStaticsCode = StatisticsGate.getInstance().isInitialized();
        // A separate reference is needed for the anonymous Runnable to capture, because params is
        // reassigned above and so is not effectively final.
        final Map finalParams = params;
        if (refStaticsCode) {
            Executors.computation().execute(new Runnable() {
                @Override
                public void run() {
                    ProviderManager providerManager = ProviderManager.getDefault();
                    StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
                    statistics.statStartEvent(appName, "2019", statEventCode, -1L, finalParams);
                }
            });
        } else {
            StatisticsGate gate = StatisticsGate.getInstance();
            StatisticsGate.GateCallback callback = new ComputeDeferredEvent(appName, statEventCode, params);
            gate.runWhenInitialized(callback);
        }
    }

    /**
     * Adds and sanitizes no keys; params is sent exactly as passed. The deferred path uses
     * DeferredEvent, whose task skips the send when the provider is missing.
     */
    public static void reportEventWithMap(String appName, String statEventCode, Map<String, String> params) {
        boolean refStaticsCode = StatisticsGate.getInstance().isInitialized();
        final Map temp = params;
        if (refStaticsCode) {
            Executors.computation().execute(new Runnable() {
                @Override
                public void run() {
                    ProviderManager providerManager = ProviderManager.getDefault();
                    StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
                    statistics.statStartEvent(appName, "2019", statEventCode, -1L, temp);
                }
            });
        } else {
            StatisticsGate gate = StatisticsGate.getInstance();
            StatisticsGate.GateCallback callback = new DeferredEvent(appName, statEventCode, params);
            gate.runWhenInitialized(callback);
        }
    }

    /**
     * With a null intent, only launchType is put and the event goes through statisDataCenterEvent
     * with an empty first argument. Otherwise the intent extras are added and statStartEvent is
     * called with EXTRA_APP as its first argument. In both cases statEventCode is stored under
     * launchType and appName is the third argument.
     */
    public static void reportLaunchInfo(
            String appName, Intent intent, String statEventCode) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        String appPackage = "";
        if (intent != null) {
            // EXTRA_PATH is reported as E_page, and EXTRA_LAUNCH_TYPE below as E_launch_type.
            String senderPackage = intent.getStringExtra("EXTRA_PATH");
            appPackage = intent.getStringExtra("EXTRA_APP");
            String route = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            String origin = intent.getStringExtra("EXTRA_ORIGIN");
            params.put(
                    "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
            params.put("E_page", senderPackage);
            params.put("E_source", origin);
            String uri = intent.getData() != null ? intent.getData().toString() : "";
            params.put("E_l_url", uri);
            params.put("E_launch_type", route);
        }
        params.put("launchType", statEventCode);
        if (intent == null) {
            statistics.statisDataCenterEvent(appPackage, "2010", appName, -1L, params);
        } else {
            statistics.statStartEvent(appPackage, "2010", appName, -1L, params);
        }
    }

    /**
     * Sent through statisEvent3, which takes no numeric argument, under appPackage with the fixed
     * code "9002".
     */
    public static void reportAppEvent(String senderPackage, String appPackage) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        params.put("E_s_package", senderPackage);
        params.put("E_app", appPackage);
        statistics.statisEvent3(appPackage, "2010", "9002", params);
    }

    /**
     * Same map as reportAppEvent plus E_refer, sent with code "9001".
     */
    public static void reportReferEvent(String senderPackage, String appPackage, String referrer) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        params.put("E_s_package", senderPackage);
        params.put("E_app", appPackage);
        params.put("E_refer", referrer);
        statistics.statisEvent3(appPackage, "2010", "9001", params);
    }

    /**
     * Here name rather than packageName is the first argument of statisEvent3, and type is stored
     * under "type".
     */
    public static void reportTypeEvent(String packageName, String name, String type) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        params.put("E_s_package", packageName);
        params.put("E_app", name);
        params.put("type", type);
        statistics.statisEvent3(name, "2010", "8002", params);
    }

    /**
     * Raw-typed wrapper over buildContentMap. A non-null map is filled in place and returned.
     */
    public static Map buildContentParams(String packageName, Uri uri, ContentValues contentValues, String remark, Map params) {
        return buildContentMap(packageName, uri, contentValues, remark, params);
    }

    @NonNull
    public static Map<String, String> buildContentMap(String packageName, Uri uri, ContentValues contentValues, String remark, Map<String, String> params) {
        // Pairs are joined in keySet order. For title="a b" and id=3, the joined text "title=a b
        // id=3" becomes "title#a#b#id#3", because '=' and spaces both turn into '#'.
        StringBuilder repraseValues = new StringBuilder();
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                // getAsString yields null for a null value, which the concatenation appends as the
                // text "null".
                String name = contentValues.getAsString(key);
                if (repraseValues.length() > 0) {
                    repraseValues.append(" ");
                }
                repraseValues.append(key + "=" + name);
            }
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("E_s_package", packageName);
        // A null uri is stored as "" rather than left out.
        params.put("E_uri", uri != null ? uri.toString() : "");
        params.put("contentValues", repraseValues.toString().replace("\"", "#").replace("=", "#").replace(" ", "#").replace("{", "").replace("}", "").replace(":", "#"));
        // Unlike contentValues and E_from, the remark is stored without character replacement.
        params.put("remark", remark);
        return params;
    }

    public static String getRouteField(Map<String, String> map) {
        // Returns the "f" entry, which is null when the key is absent. Only a null map gives "".
        return map != null ? map.get("f") : "";
    }

    public static String extractAppPath(Uri uri) {
        String uriString = uri.toString();
        String appPrefix = matchAppPrefix(uriString);
        if (appPrefix == null) {
            return null;
        } else {
            return uriString.substring(appPrefix.length());
        }
    }

    /**
     * Case-sensitive startsWith against each prefix; value must not be null.
     */
    public static String matchAppPrefix(String value) {
        for (String prefix : APP_PREFIXES) {
            if (value.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    /**
     * Takes the calling package and launch type from the intent. After the reordering in
     * reportLaunchWithContextAndPkg and reportStartFromIntent, action becomes the first argument
     * of statStartEvent and appName its third. The launchType parameter is stored under "type",
     * and E_g_package is empty.
     */
    public static void reportLaunchWithContext(Context context, Intent intent, String action, String appName, String launchType, int resultCode, String loggerApp) {
        String type = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, action, callingPkg, type, appName, launchType, resultCode, loggerApp);
    }

    public static void reportLaunchWithContextAndPkg(Context context, Intent intent, String action, String router, String launchType, String appName, String type, int resultCode, String loggerApp) {
        // The start report is sent before checkLaunchPermission, so it is recorded even if the
        // forward throws.
        StatisticsEvents.reportStartFromIntent(intent, action, router, launchType, appName, type, "");
        StatisticsEvents.checkLaunchPermission(context, intent, resultCode, loggerApp);
    }

    public static void reportSceneLaunch(Context context, Intent intent, String action, String router, String launchType, String appName, String type, int resultCode, String loggerApp, String flag) {
        // flag is stored as the "scene" entry; otherwise this matches
        // reportLaunchWithContextAndPkg.
        StatisticsEvents.reportStartFromIntentWithScene(intent, action, router, launchType, appName, type, "", flag);
        StatisticsEvents.checkLaunchPermission(context, intent, resultCode, loggerApp);
    }

    public static void reportLaunchWithCallingPkg(Context context, Intent intent, String action, String router, String callerSt, String launchType, String appName, String type, int resultCode, String loggerApp) {
        // callerSt fills E_g_package, which is the only difference from
        // reportLaunchWithContextAndPkg.
        StatisticsEvents.reportStartFromIntent(intent, action, router, launchType, appName, type, callerSt);
        StatisticsEvents.checkLaunchPermission(context, intent, resultCode, loggerApp);
    }

    /**
     * Does nothing when no "permission_check" provider is registered. Otherwise the intent's
     * session id is forwarded together with the result code and loggerApp.
     */
    public static void checkLaunchPermission(Context context, Intent intent, int resulCode, String loggerApp) {
        ProviderManager providerManager = ProviderManager.getDefault();
        ShortcutController controller = (ShortcutController) providerManager.getProvider("permission_check");
        if (controller != null) {
            controller.forwardIntent(intent, context, intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"), resulCode, loggerApp);
        }
    }

    public static String extractAppName(Uri uri) {
        String name = "";
        String path;
        int index;
        // Any exception, including a null uri reaching extractAppPath, is printed and leaves the
        // initial empty name.
        try {
            path = extractAppPath(uri);
            if (path == null) {
                return "";
            }
            // The app name ends at the first of '/', '?', '#' and '%'
            index = -1;
            for (char c : new char[]{'/', '?', '#', '%'}) {
                int i = path.indexOf(c);
                // Keeps the smallest non-negative index. For "demo%2F?x", '%' at 4 wins over '?'
                // at 7.
                if (i >= 0 && (index < 0 || i < index)) {
                    index = i;
                }
            }

            // With no delimiter, the whole path is the name. For example, "demo" stays "demo", and
            // an empty path gives "".
            name = index >= 0 ? path.substring(0, index) : path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String parseAppName(String url) {
        try {
            Uri uri = Uri.parse(url);
            return extractAppName(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like reportStatisEvent, this uses "2024", but it goes through statStartEvent with the
     * caller's name as the first argument.
     */
    public static void reportExtraEvent(String name, String key, Map<String, String> params) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics =
                (StatisticsProvider) providerManager.getProvider("statistics");
        statistics.statStartEvent(name, "2024", key, -1L, params);
    }

    /**
     * action is the first argument and appPackage the third. The session id comes from the intent,
     * while the launch type comes from the parameter.
     */
    public static void reportLaunchEvent(Intent intent, String action, String senderPackage, String launchType, String appPackage) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<String, String>();
        Uri data = intent.getData();
        String uri = data != null ? data.toString() : "";
        params.put("E_l_url", uri);
        params.put("E_s_package", senderPackage);
        params.put("E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put("E_launch_type", launchType);
        statistics.statStartEvent(action, "2010", appPackage, -1L, params);
    }

    /**
     * Sent with an empty first argument and the fixed code "10001".
     */
    public static void reportCardEvent(String pkg, String cardPkg, String cardPath, String cardId) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardId", cardId);
        params.put("cardPath", cardPath);
        params.put("cardPkg", cardPkg);
        params.put("hostPkg", pkg);
        statistics.statStartEvent("", "2010", "10001", -1L, params);
    }

    /**
     * packageName is the value parsed as the URL. appName is stored as E_s_package, route as
     * E_source, and eventCode, sanitized, as E_from.
     */
    public static void reportRouterEvent(String packageName, String appName, String route, String eventCode, Intent intent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        reportEventWithUrl("50009", packageName, appName, route, eventCode, "", params);
    }

    /**
     * Uses the same argument mapping as reportRouterEvent, under code "50010".
     */
    public static void reportRouterUpdate(String packageName, String appName, String route, String eventCode, Intent intent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        reportEventWithUrl("50010", packageName, appName, route, eventCode, "", params);
    }

    /**
     * Sends the caller's map unchanged under "2010", with route as the third argument.
     */
    public static void reportStatEvent(String packageName, String route, Map<String, String> map) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        statistics.statStartEvent(packageName, "2010", route, -1L, map);
    }

    /**
     * The code "50001" goes into the eventCode slot of reportDataOperationAsync; reportInsertStart
     * uses "50000" the same way.
     */
    public static void reportInsert(String packageName, Uri uri, ContentValues contentValues) {
        reportDataOperation("50001", packageName, uri, contentValues, "");
    }

    /**
     * Passes its own map, so the session id ends up among the content params.
     */
    public static void reportInsertWithSession(String packageName, Uri uri, ContentValues contentValues, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_session_id", sessionId);
        reportDataOperationAsync("50002", packageName, uri, contentValues, "", params);
    }

    /**
     * packageName is parsed as the URL and appName stored as E_s_package. The version entries
     * travel in the same map.
     */
    public static void reportRouterVersion(String packageName, String appName, String route, String type, String sessionId, String versionName, String versionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("E_session_id", sessionId);
        params.put("router_version_name", versionName);
        params.put("router_version_code", versionCode);
        reportEventWithUrl("50003", packageName, appName, route, type, "", params);
    }

    /**
     * Only a DispatchException adds the three sdk_ keys. For any throwable, the stack trace text
     * becomes the remark, which is stored without replacement.
     */
    public static void reportInsertError(String appName, Uri uri, ContentValues values, Throwable e, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_session_id", sessionId);
        if (e instanceof DispatchException) {
            DispatchException dispatchException = (DispatchException) e;
            params.put("sdk_type", dispatchException.getType());
            params.put("sdk_subType", dispatchException.getSubType());
            params.put("sdk_subMsg", dispatchException.getSubMsg());
        }
        reportDataOperationAsync("50004", appName, uri, values, Log.getStackTraceString(e), params);
    }

    public static void reportInsertStart(String packageName, Uri uri, ContentValues contentValues) {
        reportDataOperation("50000", packageName, uri, contentValues, "");
    }

    /**
     * error reaches E_from and is sanitized, so quotes, colons and '=' in the message become '#'
     * and braces are removed.
     */
    public static void reportErrorEvent(String uri, String pkg, String path, String error) {
        reportEventCode("50012", uri, pkg, path, error, "");
    }

    /**
     * path is stored as E_s_package, source as E_source, and route as the sanitized E_from.
     */
    public static void reportSessionEventWithPath(String url, String path, String source, String route, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("E_session_id", sessionId);
        reportEventWithUrl("50006", url, path, source, route, "", params);
    }

    /**
     * Builds the same map as reportLaunchFromIntent, but url is the first argument and source the
     * third instead of the fixed "3050". An empty path becomes "/".
     */
    public static void reportPathEvent(String url, String source, String path, Intent intent) {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        Map<String, String> params = new HashMap<>();
        String from = intent.getStringExtra("EXTRA_FROM");
        String senderPackage = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        params.put("path", TextUtils.isEmpty(path) ? "/" : path);
        params.put("from", from);
        params.put("E_source", origin);
        params.put("E_s_package", senderPackage);
        params.put(
                "E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        params.put(
                "E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        statistics.statStartEvent(url, "2010", source, -1L, params);
    }
}
