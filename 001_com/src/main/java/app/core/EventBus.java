/*
 * Measures how long each stage of loading a web-app page takes and sends each value to
 * RuntimeStatisticsManager as a string map, tagged with pageUrl and a per-stage event code. A
 * single shared instance is reached through getInstance. Each start method stamps the current
 * time, and the matching report method subtracts that stamp to get elapsed milliseconds. Most page
 * milestones are measured from startTime, which startTiming sets. reportFirstLoadWebRes is
 * measured from loadUrlTime, which only reportLoadUrl sets, so reportLoadUrl has to run first. The
 * boolean flags make several reports fire only once.
 */
package app.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.RuntimeStatisticsManager;

public class EventBus {
    /**
     * Keys for the values in each statistics map. They are public static but not final, so any
     * code can reassign them, and that changes the keys of every later report.
     */
    public static String LOAD_ERROR_CODE = "load_error_code";
    public static String LOAD_V5_INIT_TIME = "load_v5_initialization_time";
    public static String QA_WEBVIEW_CREATE_TIME = "chimera_qawebview_create_time";
    public static String FIRST_SCREEN_TIME = "chimera_first_screen_time";
    public static String JS_THREAD_INIT_TIME = "chimera_js_thread_init_time";
    public static String LOADURL_TIME = "chimera_loadurl_time";
    public static String INIT_KEYBOARD_TIME = "chimera_init_keyboard_time";
    public static String LOAD_WEB_RES_TIME = "chimera_load_web_res_time";
    public static String WEBVIEW_JSREADY_TIME = "chimera_webview_jsready_time";
    public static String PAGE_FINISH_LOADING_TIME = "chimera_page_finish_loading_time";
    public static String FIRST_SUBRESOURCE_LOAD_TIME = "chimera_first_subresource_load_time";
    public static String PACKAGE_READY_TIME = "package_ready_time";
    public static String PACKAGE_NAME = "package_name";
    public static String INIT_STATE = "chimera_init_state";
    public static String INIT_FAIL_CODE = "chimera_init_fail_code";
    public static String CONFIG_EVENTID = "chimera_config_eventid";
    public static String CONFIG_LOGMAP = "chimera_config_logmap";
    public static String DOWNLOAD_SUCCESS = "chimera_download_sucesss";
    public static String QA_WEBVIEW_IS_TBL = "chimera_qawebview_istbl";

    public static final String TAG = "ChimeraPerformance";
    public static String LOAD_V5_CONSUMPTION_TIME = "load_v5_consumption_time";
    /**
     * Zero point for the first-screen, sub-resource, load-URL, package-ready, main-page-finish and
     * js-ready intervals.
     */
    public long startTime;
    public long loadV5StartTime;
    public long keyboardStartTime;
    public long webviewStartTime;
    public long jsThreadStartTime;

    public long jsReadyTime;
    public long loadV5Time;
    public long firstScreenTime;
    public long firstWebResTime;
    /**
     * Holds an absolute clock time, not a duration. It is the zero point for reportFirstLoadWebRes
     * and for the first log line in reportJsReady.
     */
    public long loadUrlTime;
    public long webviewInitTime;
    public long jsThreadInitTime;
    public long keyboardInitTime;
    public long finishLoadingTime;
    public long firstSubResourceTime;


    public String pageUrl;
    public final boolean enabled = true;

    public String tag = "";
    /**
     * Once-only guards. Each is set by its report method, and nothing in this class clears them,
     * so on the shared instance each of those reports is sent at most once.
     */
    public boolean loadUrlReported = false;
    public boolean webResReported = false;
    public boolean jsReadyReported = false;
    public boolean firstScreenReported = false;
    public boolean finishReported = false;
    public boolean subResourceReported = false;

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, and the JVM runs
     * class initialization only once, even when several threads race.
     */
    public static class InstanceHolder {
        public static final EventBus INSTANCE = new EventBus();

        private InstanceHolder() {
        }

        public static EventBus getInstance() {
            return INSTANCE;
        }
    }

    public static EventBus getInstance() {
        return EventBus.InstanceHolder.getInstance();
    }

    public void startTiming() {
        if (!enabled) {
            return;
        }

        startTime = System.currentTimeMillis();
    }

    public void reportFirstScreen() {
        if (!enabled || firstScreenReported) {
            return;
        }

        // Example: startTiming at clock 1000 and this call at 1850 give firstScreenTime 850, sent
        // as the string "850".
        firstScreenTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "HYBRID_PERF first screen time  " + firstScreenTime);
        Map<String, String> map = new HashMap<>();
        map.put(FIRST_SCREEN_TIME, String.valueOf(firstScreenTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2207", map);
        firstScreenReported = true;
    }

    public void reportFirstSubResource() {
        if (!enabled || subResourceReported) {
            return;
        }

        firstSubResourceTime = System.currentTimeMillis() - startTime;
        // Unlike the other once-only reports, this flag is set before logging and sending rather
        // than after.
        subResourceReported = true;
        Log.d(TAG, "HYBRID_PERF first sub resource request is started time: " +
                firstSubResourceTime);

        Map<String, String> map = new HashMap<>();
        map.put(FIRST_SUBRESOURCE_LOAD_TIME, String.valueOf(firstSubResourceTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2208", map);
    }

    public long reportKeyboardInit() {
        if (!enabled) {
            return 0;
        }

        // If startKeyboardInit was never called, keyboardStartTime is 0 and the result is the raw
        // clock value in milliseconds.
        keyboardInitTime = System.currentTimeMillis() - keyboardStartTime;
        Log.d(TAG, "HYBRID_PERF keyboard init time " + keyboardInitTime);

        Map<String, String> map = new HashMap<>();
        map.put(INIT_KEYBOARD_TIME, String.valueOf(keyboardInitTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2201", map);

        // The duration is also returned, so the caller can use the same figure it reported.
        return keyboardInitTime;
    }

    public void startKeyboardInit() {
        if (!enabled) {
            return;
        }

        keyboardStartTime = System.currentTimeMillis();
    }

    public long reportWebviewInit() {
        if (!enabled) {
            return 0;
        }

        // Measured from webviewStartTime, so startWebviewInit must run first or the result is the
        // raw clock value.
        webviewInitTime = System.currentTimeMillis() - webviewStartTime;
        Log.d(TAG, "HYBRID_PERF webview init time " + webviewInitTime);
        Map<String, String> map = new HashMap<>();
        map.put(LOAD_V5_INIT_TIME, String.valueOf(webviewInitTime));

        // Returns the measured duration to the caller. The field keeps it for later reads.
        return webviewInitTime;
    }

    public void startWebviewInit() {
        if (!enabled) {
            return;
        }

        webviewStartTime = System.currentTimeMillis();
    }

    public long reportJsThreadInit() {
        if (!enabled) {
            return 0;
        }

        // Same pattern as the keyboard timing, measured from jsThreadStartTime and reported under
        // its own event code.
        jsThreadInitTime = System.currentTimeMillis() - jsThreadStartTime;
        Log.d(TAG, "HYBRID_PERF jsthread init time " + jsThreadInitTime);
        Map<String, String> map = new HashMap<>();
        map.put(JS_THREAD_INIT_TIME, String.valueOf(jsThreadInitTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2202", map);

        return jsThreadInitTime;
    }

    public void startJsThreadInit() {
        if (!enabled) {
            return;
        }

        jsThreadStartTime = System.currentTimeMillis();
    }

    public void reportLoadUrl() {
        if (!enabled || loadUrlReported) {
            return;
        }

        // The absolute time is stored so that reportFirstLoadWebRes and reportJsReady can measure
        // from the moment the URL load was reported.
        loadUrlTime = System.currentTimeMillis();
        // The interval sent is measured from startTime, not from loadUrlTime.
        long loadUrlSpentTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "HYBRID_PERF on load URL  " + loadUrlSpentTime);
        Map<String, String> map = new HashMap<>();
        map.put(LOADURL_TIME, String.valueOf(loadUrlSpentTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2203", map);

        loadUrlReported = true;
    }

    public long reportLoadV5(int loadErrorCode) {
        if (!enabled) {
            return 0;
        }
        // Measured from loadV5StartTime, which startLoadV5 sets. The caller's error code goes into
        // the map next to the duration.
        loadV5Time = System.currentTimeMillis() - loadV5StartTime;
        Log.d(TAG, "HYBRID_PERF loadv5 time " + loadV5Time);
        Map<String, String> map = new HashMap<String, String>();
        map.put(LOAD_V5_CONSUMPTION_TIME, String.valueOf(loadV5Time));
        map.put(LOAD_ERROR_CODE, String.valueOf(loadErrorCode));

        return loadV5Time;
    }

    public void startLoadV5() {
        if (!enabled) {
            return;
        }
        loadV5StartTime = System.currentTimeMillis();
    }

    public void reportFirstLoadWebRes() {
        if (!enabled || webResReported) {
            return;
        }

        // Depends on reportLoadUrl having run. If it has not, loadUrlTime is 0 and the value is
        // the raw clock time.
        firstWebResTime = System.currentTimeMillis() - loadUrlTime;
        Log.d(TAG, "HYBRID_PERF first load web res time  " + firstWebResTime);
        Map<String, String> map = new HashMap<String, String>();
        map.put(LOAD_WEB_RES_TIME, String.valueOf(firstWebResTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2204", map);

        webResReported = true;
    }

    public void reportPackageReady() {
        if (!enabled) {
            return;
        }

        // Has no once-only flag, so every call sends a new elapsed time since startTime.
        long totalSpentTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "HYBRID_PERF onPackageReady: " + totalSpentTime);

        Map<String, String> map = new HashMap<>();
        map.put(PACKAGE_READY_TIME, String.valueOf(totalSpentTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2209", map);
    }

    public void reportMainPageFinish() {
        if (!enabled || finishReported) {
            return;
        }

        // Example: startTiming at 5000 and the first call at 7400 give 2400. Later calls return
        // early because finishReported is set.
        finishLoadingTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "HYBRID_PERF Main page finish loading time: " +
                finishLoadingTime);
        Map<String, String> map = new HashMap<>();
        map.put(PAGE_FINISH_LOADING_TIME, String.valueOf(finishLoadingTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2206", map);

        finishReported = true;
    }

    public void reportQaWebViewCreate(boolean isTbLing) {
        if (!enabled) {
            return;
        }
        // Sends the current clock time itself, not a difference from a start time, together with
        // the flag passed in.
        long spendTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append("HYBRID_PERF QaWebView Create time ").append(spendTime).append(" ,isTbl ")
                .append(isTbLing);
        Map<String, String> map = new HashMap<>();
        map.put(QA_WEBVIEW_CREATE_TIME, String.valueOf(spendTime));
        map.put(QA_WEBVIEW_IS_TBL, String.valueOf(isTbLing));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2210", map);

    }

    public void reportTblConfig(int eventId, String logMap) {
        if (!enabled) {
            return;
        }
        new StringBuilder().append("onTBLSdkConfig : eventId ").append(eventId)
                .append(" logMap ").append(logMap);
        Map<String, String> map = new HashMap<>();
        map.put(CONFIG_EVENTID, String.valueOf(eventId));
        // logMap is put into the map exactly as passed.
        map.put(CONFIG_LOGMAP, logMap);
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2212", map);
    }

    /**
     * Has no enabled or once-only check, so each call sends a report. It shares its event code
     * with reportTblInitFailure.
     */
    public void reportTblInit(String initState) {
        new StringBuilder().append("onTBLSdkInit : ").append(initState);
        Map<String, String> map = new HashMap<>();
        map.put(INIT_STATE, initState);
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2211", map);
    }

    public void reportTblInitFailure(String initState, int code) {
        new StringBuilder().append("onTBLSdkInit : ").append(initState).append(" code : ")
                .append(code);
        Map<String, String> map = new HashMap<>();
        map.put(INIT_STATE, initState);
        // Same event code as reportTblInit; the failure code is added as a second key.
        map.put(INIT_FAIL_CODE, String.valueOf(code));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2211", map);
    }

    /**
     * Each call sends a report, with the outcome as the string "true" or "false".
     */
    public void reportWebAppDownload(boolean isSuccess) {
        new StringBuilder().append("onWebAppDownload : ").append(isSuccess);
        Map<String, String> map = new HashMap<>();
        map.put(DOWNLOAD_SUCCESS, String.valueOf(isSuccess));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2213", map);
    }

    public void reportJsReady() {
        if (!enabled || jsReadyReported) {
            return;
        }

        // Example: startTime 1000, loadUrlTime 1300 and now 2000. The first log line shows 700,
        // while jsReadyTime 1000 is what gets sent.
        jsReadyTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "HYBRID_PERF load url to first js ready time  " + (System.currentTimeMillis() -
                loadUrlTime));

        Log.d(TAG, "HYBRID_PERF js ready time:  " + jsReadyTime);
        Map<String, String> map = new HashMap<>();
        map.put(WEBVIEW_JSREADY_TIME, String.valueOf(jsReadyTime));
        RuntimeStatisticsManager.getDefault().statisticsWebApp(pageUrl,
                "2205", map);

        jsReadyReported = true;
    }

    /**
     * Reports sent before this call carry whatever pageUrl held before, which is null if it was
     * never set.
     */
    public void setPageUrl(String url) {
        pageUrl = url;
    }
}
