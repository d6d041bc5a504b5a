/*
 * Collects startup timing for quick-app launches and reports it as a trace_startup issue. The
 * phase methods record start and end marks through the inherited onStart and onEnd, with a flag
 * per phase so a stop only counts after a matching start. flush moves the start and end time maps
 * into JSON on the handler's thread, clearing them, adds app and platform details, derives
 * durations and hands the result to reportIssue. Every phase start raises the pending flag, flush
 * lowers it once its work is posted, and the flushing flag is lowered when that work ends.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.common.util.Singleton;
import com.nearme.skyeye.report.Issue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :快应用启动trace信息上报
 */
public class StartupTraceReporter extends BaseStatistics {
    /**
     * create builds the instance the Singleton helper hands out; the constructor names the handler
     * thread that flush posts its work to.
     */
    public static Singleton<StartupTraceReporter, Void> singleton = new Singleton<StartupTraceReporter, Void>() {
        @Override
        public StartupTraceReporter create(Void aVoid) {
            return new StartupTraceReporter();
        }
    };

    public boolean aPhaseActive = false;
    public boolean bPhaseActive = false;
    public boolean cPhaseActive = false;


    private StartupTraceReporter() {
        initHandler("skyEye_auto_speed_thread");
    }

    public static StartupTraceReporter getInstance() {
        return singleton.getInstance(null);
    }

    /**
     * Treated as a reported flush, so platform parameters are added and the issue type is 0.
     */
    @Override
    public void flush() {
        this.flush(true);
    }

    @Override
    public void flush(boolean haveReported) {

        // Skips reporting whenever statistics are disabled.
        if (!isEnabled()) {
            return;
        }

        // Only the posting happens on the caller's thread; setPending(false) below runs at once,
        // before the report is built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonStartTime = null;
                // Each map is copied and cleared inside the same lock, so every time copied here
                // is removed from the map in one step.
                synchronized (startTimes) {
                    jsonStartTime = mapToJson(startTimes);
                    startTimes.clear();
                }
                JSONObject jsonEndTime = null;
                synchronized (pendingTimes) {
                    jsonEndTime = mapToJson(pendingTimes);
                    pendingTimes.clear();
                }

                JSONObject traceInfo = new JSONObject();
                try {
                    String quickAppPackage = null;
                    StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault()
                            .getProvider("statistics");
                    if (provider != null) {
                        quickAppPackage = provider.getQuickAppPackageName();
                        traceInfo.put("js_app", quickAppPackage);
                        traceInfo.put("js_page", provider.getStatPageName());
                        traceInfo.put("js_ver", provider.getQuickAppVersionCode());
                    }

                    // Platform parameters are added only for a reported flush with a known package
                    // name: type becomes pf_type and l_mode becomes pf_l_mode.
                    if (haveReported && !TextUtils.isEmpty(quickAppPackage)) {
                        Map<String, String> params = new HashMap<String, String>();
                        RuntimeStatisticsHelper.getDefault().handlerPlatformStatParam(quickAppPackage, params);
                        if (params.size() > 0) {
                            Set<String> set = params.keySet();
                            for (String key : set) {
                                if ("type".equals(key)) {
                                    traceInfo.put("pf_type", params.get(key));
                                } else if ("l_mode".equals(key)) {
                                    final String lMode = params.get(key);
                                    // For any l_mode other than "1" the phase A end time is
                                    // dropped, so no phase A duration is computed below.
                                    if (!"1".equals(lMode)) {
                                        jsonEndTime.remove(TraceKeys.StatPhase.PHASE_A);
                                    }
                                    traceInfo.put("pf_l_mode", lMode);
                                }
                            }
                        }
                    }

                    // Logged before the timestamps are added, so this line shows only app and
                    // platform fields.
                    TraceLog.log("[startup trace info] : " + traceInfo.toString());

                    traceInfo.put("pf_start_time", jsonStartTime);
                    traceInfo.put("pf_end_time", jsonEndTime);

                    JSONObject traceCostInfo = new JSONObject();
                    JSONObject costFromStartInfo = new JSONObject();
                    Iterator<String> it = jsonEndTime.keys();

                    if (it != null) {
                        String key;
                        while (it.hasNext()) {
                            key = it.next();
                            // Durations exist only for keys with both an end and a start: a start
                            // of 1000 and an end of 1350 give 350, and with a base startTime of
                            // 900 the cost from start is 450.
                            if (jsonStartTime.has(key)) {
                                traceCostInfo.put(key, jsonEndTime.getLong(key) - jsonStartTime.getLong(key));
                                costFromStartInfo.put(key,
                                        jsonEndTime.getLong(key) - startTime);
                            }
                        }

                        // The next four values are gaps between two marks of the start map rather
                        // than start and end of one key: app create after create start, vdom
                        // create after VM init, actions send after vdom create, and VM init after
                        // VM start; each needs both marks.
                        if (jsonStartTime.has(TraceKeys.TraceMark.APP_CREATE)) {
                            if (jsonStartTime.has(TraceKeys.CreateMark.START)) {
                                key = "f_app_create";
                                traceCostInfo.put(key, jsonStartTime.getLong(TraceKeys.TraceMark.APP_CREATE) - jsonStartTime.getLong(TraceKeys.CreateMark.START));
                                costFromStartInfo.put(key,jsonStartTime.getLong(TraceKeys.TraceMark.APP_CREATE) - startTime);
                            }
                        }
                        if (jsonStartTime.has(TraceKeys.TraceMark.VDOM_CREATE)) {
                            if (jsonStartTime.has(TraceKeys.TraceMark.VM_INIT)) {
                                key = "f_vdom_create";
                                traceCostInfo.put(key, jsonStartTime.getLong(TraceKeys.TraceMark.VDOM_CREATE) - jsonStartTime.getLong(TraceKeys.TraceMark.VM_INIT));
                                costFromStartInfo.put(key,jsonStartTime.getLong(TraceKeys.TraceMark.VDOM_CREATE) - startTime);
                            }
                        }

                        if (jsonStartTime.has(TraceKeys.TraceMark.ACTIONS_SEND)) {
                            if (jsonStartTime.has(TraceKeys.TraceMark.VDOM_CREATE)) {
                                key = "f_actions_send";
                                traceCostInfo.put(key, jsonStartTime.getLong(TraceKeys.TraceMark.ACTIONS_SEND) - jsonStartTime.getLong(TraceKeys.TraceMark.VDOM_CREATE));
                                costFromStartInfo.put(key,jsonStartTime.getLong(TraceKeys.TraceMark.ACTIONS_SEND) - startTime);
                            }
                        }

                        if (jsonStartTime.has(TraceKeys.TraceMark.VM_INIT)) {
                            if (jsonStartTime.has(TraceKeys.TraceMark.VM_START)) {
                                key = "f_vm_init";
                                traceCostInfo.put(key, jsonStartTime.getLong(TraceKeys.TraceMark.VM_INIT) - jsonStartTime.getLong(TraceKeys.TraceMark.VM_START));
                                costFromStartInfo.put(key,jsonStartTime.getLong(TraceKeys.TraceMark.VM_INIT)  - startTime);
                            }
                        }

                        // Durations are attached only when at least one exists; the costs from
                        // start are only logged, never reported.
                        if (traceCostInfo.length() > 0) {
                            traceInfo.put("pf_start_end_cost", traceCostInfo);
                            TraceLog.log("[startup trace info] cost(start-end) : " + traceCostInfo.toString());
                            TraceLog.log("[startup trace info] cost(from start) : " + costFromStartInfo.toString());
                        }
                    }

                    // Issue type 0 marks a reported flush and 1 any other.
                    Issue issue = new Issue(haveReported ? 0 : 1);
                    issue.setTag("trace_startup");
                    issue.setContent(traceInfo);
                    reportIssue(issue);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSONException too, since the catch above only prints it.
                setFlushing(false);
            }
        });
        setPending(false);
    }

    /**
     * Ignored unless phase A was started and not yet stopped, so a second stop records nothing;
     * phases B and C behave the same way.
     */
    public void stopPhaseA() {
        if (aPhaseActive) {
            aPhaseActive = false;
            onEnd(TraceKeys.StatPhase.PHASE_A);
        }
    }

    /**
     * Starting raises the pending flag, which the next enabled flush lowers once it has posted its
     * work.
     */
    public void startPhaseA() {
        setPending(true);
        aPhaseActive = true;
        onStart(TraceKeys.StatPhase.PHASE_A);
    }

    public void stopPhaseB() {
        if (bPhaseActive) {
            bPhaseActive = false;
            onEnd(TraceKeys.StatPhase.PHASE_B);
        }
    }

    public void startPhaseB() {
        setPending(true);
        bPhaseActive = true;
        onStart(TraceKeys.StatPhase.PHASE_B);
    }

    public void stopPhaseC() {
        if (cPhaseActive) {
            cPhaseActive = false;
            onEnd(TraceKeys.StatPhase.PHASE_C);
        }
    }

    public void startPhaseC() {
        setPending(true);
        cPhaseActive = true;
        onStart(TraceKeys.StatPhase.PHASE_C);
    }

    /**
     * A null or empty map gives an empty JSON object; a put that fails is printed and that key is
     * left out.
     */
    public final JSONObject mapToJson(Map<String, Long> timeMap) {
        JSONObject jsonObj = new JSONObject();
        if (timeMap != null && timeMap.size() > 0) {
            Set<String> set = timeMap.keySet();
            for (String key : set) {
                try {
                    jsonObj.put(key, timeMap.get(key).longValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObj;
    }
}
