/*
 * Times JavaScript-thread work and reports slow tasks as issues. onStart stores the current time
 * under a key in the inherited startTimes map; onEvent fetches the start time for that key, and
 * when the task ran 100 or more time units it posts a job to the monitor's own handler thread.
 * There the job builds a JSON report and sends it as an issue tagged trace_js_thread.
 * getMessageName turns the MSG_ codes into the names used for keys. All three methods do nothing,
 * or return an empty string, while isEnabled is false.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.common.util.Singleton;
import com.nearme.skyeye.report.Issue;

import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class JsThreadSpeedMonitor extends BaseStatistics {
    /**
     * Codes 1–23 are general JS-thread messages and 100–103 are card and receive messages;
     * getMessageName maps each one to its name.
     */
    public static final int MSG_INIT = 1;
    public static final int MSG_ATTACH = 2;
    public static final int MSG_EXECUTE_SCRIPT = 3;
    public static final int MSG_CREATE_APPLICATION = 4;
    public static final int MSG_DESTROY_APPLICATION = 5;
    public static final int MSG_CREATE_PAGE = 6;
    public static final int MSG_RECREATE_PAGE = 7;
    public static final int MSG_DESTROY_PAGE = 8;
    public static final int MSG_FIRE_EVENT = 9;
    public static final int MSG_BACK_PRESS = 10;
    public static final int MSG_BLOCK = 11;
    public static final int MSG_SHUTDOWN = 12;
    public static final int MSG_MENU_PRESS = 13;
    public static final int MSG_FIRE_CALLBACK = 14;
    public static final int MSG_ORIENTATION_CHANGE = 15;
    public static final int MSG_EXECUTE_FUNCTION = 16;
    public static final int MSG_TERMINATE_EXECUTION = 17;
    public static final int MSG_FOLD_CARD = 18;
    public static final int MSG_INIT_INSPECTOR_JSCONTEXT = 19;
    public static final int MSG_REFRESH_PAGE = 20;
    public static final int MSG_UPDATE_LOCALE = 21;
    public static final int MSG_NOTIFY_CONFIGURATION_CHANGED = 22;
    public static final int MSG_PAGE_NOT_FOUND = 23;
    public static final int MSG_CARD_INIT = 100;
    public static final int MSG_CARD_ATTACH = 101;
    public static final int MSG_RECEIVE_OPEN = 102;
    public static final int MSG_RECEIVE_BACK = 103;

    /**
     * One shared instance is created on the first getInstance call; the Void argument is unused,
     * so null is passed.
     */
    public static Singleton<JsThreadSpeedMonitor, Void> singleton = new Singleton<JsThreadSpeedMonitor, Void>() {
        @Override
        public JsThreadSpeedMonitor create(Void ignored) {
            return new JsThreadSpeedMonitor();
        }
    };

    /**
     * Private, so the only instance comes from singleton; initHandler gets the name for the thread
     * that later runs the report jobs.
     */
    private JsThreadSpeedMonitor() {
        initHandler("skyEye_js_thread_speed_thread");
    }

    public static JsThreadSpeedMonitor getInstance() {
        return singleton.getInstance(null);
    }

    // Reports JS tasks that took at least 100 ms since their start was recorded.
    @Override
    public void onEvent(final String what, final String app, final String page, final String js) {
        // Returning here skips removeStartTime, so any start time stored under this key stays in
        // the map.
        if (!isEnabled()) {
            return;
        }
        long startTime = removeStartTime(what);
        // isInvalidTime gates the report; a start time that fails its check produces no issue.
        if (!isInvalidTime(startTime)) {
            // Measured in DateUtils.now units: start 1000 and now 1150 give cost 150, which is
            // reported; now 1099 gives 99, which is dropped.
            final long cost = DateUtils.now() - startTime;
            if (cost >= 100) {
                // Only the timing happens on the caller's thread; building the JSON and reporting
                // the issue run on the handler thread.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject content = JsThreadSpeedMonitor.this.buildReport(app, page, what, cost, js, null);
                        Issue issue = new Issue();
                        issue.setTag("trace_js_thread");
                        issue.setContent(content);
                        JsThreadSpeedMonitor.this.reportIssue(issue);
                    }
                });
            }
        }
    }

    /**
     * js_what and js_cost are always written; app, page and js only when non-empty, js_ver only
     * when a statistics provider exists, and each extMessage entry with a pf_ prefix on its key.
     */
    public JSONObject buildReport(String app, String page, String what, long cost, String js, Map<String, String> extMessage) {
        JSONObject json = new JSONObject();
        try {
            json.put("js_what", what);
            json.put("js_cost", cost);
            if (!TextUtils.isEmpty(app)) {
                json.put("js_app", app);
            }
            if (!TextUtils.isEmpty(page)) {
                json.put("js_page", page);
            }
            if (!TextUtils.isEmpty(js)) {
                // Caps the stored script at 255 chars: a 300-char or a 256-char string becomes 255
                // chars, while a 255-char string is kept as is.
                if (js.length() >= 256) {
                    js = js.substring(0, 255);
                }
                json.put("js_js", js);
            }
            StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
            if (provider != null) {
                json.put("js_ver", provider.getQuickAppVersionCode());
            }
            if (extMessage != null) {
                for (String key : extMessage.keySet()) {
                    // A value that is null in extMessage is passed through to put unchanged.
                    json.put("pf_" + key, extMessage.get(key));
                }
            }
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Returns an empty string when disabled and null for unmapped codes such as 0, 24 or 99.
     */
    public String getMessageName(int what) {
        if (!isEnabled()) {
            return "";
        }
        switch (what) {
            case MSG_INIT:
                return "msg_init";
            case MSG_ATTACH:
                return "msg_attach";
            case MSG_EXECUTE_SCRIPT:
                return "msg_execute_script";
            case MSG_CREATE_APPLICATION:
                return "msg_create_application";
            case MSG_DESTROY_APPLICATION:
                return "msg_destroy_application";
            case MSG_CREATE_PAGE:
                return "msg_create_page";
            case MSG_RECREATE_PAGE:
                return "msg_recreate_page";
            case MSG_DESTROY_PAGE:
                return "msg_destroy_page";
            case MSG_FIRE_EVENT:
                return "msg_fire_event";
            case MSG_BACK_PRESS:
                return "msg_back_press";
            case MSG_BLOCK:
                return "msg_block";
            case MSG_SHUTDOWN:
                return "msg_shutdown";
            case MSG_MENU_PRESS:
                return "msg_menu_press";
            case MSG_FIRE_CALLBACK:
                return "msg_fire_callback";
            case MSG_ORIENTATION_CHANGE:
                return "msg_orientation_change";
            case MSG_EXECUTE_FUNCTION:
                return "msg_execute_function";
            case MSG_TERMINATE_EXECUTION:
                return "msg_terminate_execution";
            case MSG_FOLD_CARD:
                return "msg_fold_card";
            case MSG_INIT_INSPECTOR_JSCONTEXT:
                return "msg_init_inspector_jscontext";
            case MSG_REFRESH_PAGE:
                return "msg_refresh_page";
            case MSG_UPDATE_LOCALE:
                return "msg_update_locale";
            case MSG_NOTIFY_CONFIGURATION_CHANGED:
                return "msg_notify_configuration_changed";
            case MSG_PAGE_NOT_FOUND:
                return "msg_page_not_found";
            default:
                // The card codes are handled in a second switch: 101 returns msg_card_attach, and
                // 104 returns null.
                switch (what) {
                    case MSG_CARD_INIT:
                        return "msg_card_init";
                    case MSG_CARD_ATTACH:
                        return "msg_card_attach";
                    case MSG_RECEIVE_OPEN:
                        return "msg_receive_open";
                    case MSG_RECEIVE_BACK:
                        return "msg_receive_back";
                    default:
                        return null;
                }
        }
    }

    @Override
    public void onStart(String what) {
        if (!isEnabled()) {
            return;
        }
        // A null or empty key stores nothing, so a later onEvent for it finds no start time.
        if (!TextUtils.isEmpty(what)) {
            long startTime = DateUtils.now();
            // Writes lock on the shared startTimes map, since callers may run on different
            // threads.
            synchronized (startTimes) {
                startTimes.put(what, startTime);
            }
        }
    }
}
