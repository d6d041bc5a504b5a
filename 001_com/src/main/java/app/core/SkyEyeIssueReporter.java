/*
 * SkyEye report listener that turns performance issues into statistics events before passing
 * accepted issues to its parent listener. onReportIssue returns early in debug builds, caches the
 * statistics provider after looking it up, sets typeCode from whether the current package is a web
 * app and maps known issue tags to perf events. It then adds the app, page and session id to the
 * issue content and forwards the issue only if IssueFilter accepts it. IssueUploadTask reads the
 * two handlers through the static getters, and jumpToIssueActivity opens the issue list screen.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.skyeye.issue.IssueListActivity;
import com.nearme.skyeye.listener.ReportPluginListener;
import com.nearme.skyeye.report.Issue;
import com.nearme.skyeye.util.SkyEyeLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyEyeIssueReporter extends ReportPluginListener {

    public static final String KEY_V_DEEP = "v_deep";

    public static final String TAG_SKYEYE = "skyeye";

    public static final boolean DEBUG = false;

    /**
     * The constructor sets defaultHandler; handler may stay null, and IssueUploadTask checks for
     * that.
     */
    public ReportHandler defaultHandler;
    public ReportHandler handler;
    /**
     * Looked up on first use and kept after a successful lookup; a failed lookup is retried on the
     * next report.
     */
    public StatisticsProvider statisticsProvider = null;

    public static ReportHandler getDefaultHandler(SkyEyeIssueReporter reporter) {
        return reporter.defaultHandler;
    }

    public static ReportHandler getHandler(SkyEyeIssueReporter reporter) {
        return reporter.handler;
    }

    public static File getSkyEyeDir() {
        return new File(PathUtil.getBaseDir(), TAG_SKYEYE);
    }

    public final int getProcessIndex(Context context) {
        return parseProcessIndex(context, ProcessUtils.getCurrentProcessName());
    }

    /**
     * A process named "<package>:Launcher2" gives 2, and other names give -1. An empty or
     * non-numeric suffix, as in "<package>:Launcher", makes parseInt throw NumberFormatException.
     */
    public final int parseProcessIndex(Context context, String processName) {
        String prefix = context.getPackageName() + ":Launcher";
        if (processName.startsWith(prefix)) {
            return Integer.parseInt(processName.substring(prefix.length()));
        }
        return -1;
    }

    /**
     * Instance field rewritten on every reported issue, not fixed per reporter.
     */
    public String typeCode = "1";
    public static String TYPE_CODE_WEB_APP = "4";
    public SkyEyeIssueReporter(Context context) {
        super(context);
        defaultHandler = new FileLogger();
    }


    @Override
    public void jumpToIssueActivity() {
        // jump to issue list activity.
        Context c = softReference.get();
        if (c != null) {
            ComponentClassProvider componentClassProvider =
                (ComponentClassProvider) ProviderManager.getDefault().getProvider("CompatComponentProvider");
            // The activity class is resolved through the CompatComponentProvider rather than used
            // directly.
            Class<?> componmentClass = componentClassProvider.getTargetClass(c, IssueListActivity.class);
            Intent intent = new Intent(c, componmentClass);
            // 如果上下文是Application，then Intent 要设置FLAG_ACTIVITY_NEW_TASK
            if (c instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
        }
    }

    @Override
    public void onReportIssue(Issue issue) {
        try {
            // In debuggable builds, or when the runtime.debug property is "true", the method
            // returns before anything is recorded or forwarded.
            if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
                SkyEyeLog.d("SkyEye.ReportPluginListener", "debug enabled");
                return;
            } else {
                String debug = System.getProperty("runtime.debug", "false");
                if ("true".equals(debug)) {
                    SkyEyeLog.d("SkyEye.ReportPluginListener", "debug enabled");
                    return;
                }
            }

            if (null != issue && null != issue.getContent()) {

                if (statisticsProvider == null) {
                    statisticsProvider =
                        (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
                }
                // Without a statistics provider, the issue is dropped and never reaches the parent
                // listener.
                if (statisticsProvider == null) {
                    return;
                }

                String pkg = statisticsProvider.getQuickAppPackageName();
                String page = statisticsProvider.getStatPageName();

                // typeCode is "4" while the current package is a web app, and "1" otherwise.
                if (RuntimeStatisticsManager.getDefault().isWebApp(pkg)) {
                    typeCode = TYPE_CODE_WEB_APP;
                } else {
                    typeCode = "1";
                }

                // Each known tag becomes a "perf" event. memory_info, trace_js_thread and
                // storage_info are renamed to memory, trace_js and storage, and the two trace tags
                // are sent only while TraceSwitch is enabled. Unknown tags send no event but still
                // get the content stamping and the filter below.
                if ("trace_fps".equals(issue.getTag())) {
                    if (TraceSwitch.isEnabled()) {
                        ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                        // v_deep is added to the fps, UI-thread, memory, memory_low and thread
                        // events, but not to the js or storage events.
                        eventMap.put(KEY_V_DEEP, "" + AppBuildInfo.deepVersion);
                        eventMap.put("E_typeCode", typeCode);

                        statisticsProvider.statisDataCenterEvent(pkg, "perf", "trace_fps", -1, eventMap);
                    }

                } else if ("trace_ui_thread_monitor".equals(issue.getTag())) {
                    ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                    eventMap.put(KEY_V_DEEP, "" + AppBuildInfo.deepVersion);
                    eventMap.put("E_typeCode", typeCode);

                    statisticsProvider.statisDataCenterEvent(pkg, "perf", "trace_ui_thread_monitor", -1, eventMap);

                } else if ("memory_info".equals(issue.getTag())) {
                    ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                    eventMap.put(KEY_V_DEEP, "" + AppBuildInfo.deepVersion);
                    eventMap.put("E_typeCode", typeCode);
                    statisticsProvider.statisDataCenterEvent(pkg, "perf", "memory", -1, eventMap);

                } else if ("memory_low".equals(issue.getTag())) {
                    ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                    eventMap.put(KEY_V_DEEP, "" + AppBuildInfo.deepVersion);
                    eventMap.put("E_typeCode", typeCode);
                    statisticsProvider.statisDataCenterEvent(pkg, "perf", "memory_low", -1, eventMap);


                } else if ("thread".equals(issue.getTag())) {
                    ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                    eventMap.put(KEY_V_DEEP, "" + AppBuildInfo.deepVersion);
                    eventMap.put("E_typeCode", typeCode);

                    statisticsProvider.statisDataCenterEvent(pkg, "perf", "thread", -1, eventMap);


                } else if ("trace_js_thread".equals(issue.getTag())) {

                    if (TraceSwitch.isEnabled()) {
                        ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                        eventMap.put("E_typeCode", typeCode);

                        statisticsProvider.statisDataCenterEvent(pkg, "perf", "trace_js", -1, eventMap);
                    }

                } else if ("storage_info".equals(issue.getTag())) {
                    ArrayMap<String, String> eventMap = IssueContentParser.toArrayMap(issue.getContent());

                    eventMap.put("E_typeCode", typeCode);

                    statisticsProvider.statisDataCenterEvent(pkg, "perf", "storage", -1, eventMap);

                }

                // The issue's own JSON is changed in place, so the parent listener receives the
                // added app, page and session_id. Keys already present are left alone.
                final JSONObject content = issue.getContent();
                try {
                    if (!TextUtils.isEmpty(pkg) && !content.has("app")) {
                        content.put("app", pkg);
                    }
                    if (!TextUtils.isEmpty(page) && !content.has("page")) {
                        content.put("page", page);
                    }


                    Map<String, String> globalMap = new HashMap<>();
                    // The provider result is used without a null check. Any non-JSON exception
                    // here skips the JSONException catch, goes to the outer catch, and the issue
                    // is not forwarded.
                    LaunchFromProvider provider = (LaunchFromProvider) ProviderManager.getDefault()
                        .getProvider("LaunchFromProvider");
                    provider.addGlobalStatIntoMap(pkg, globalMap);
                    String curSession = globalMap.get("E_session_id");
                    if (!TextUtils.isEmpty(curSession)) {
                        content.put("session_id", curSession);
                    }

                } catch (JSONException e) {
                    LogUtility.e("SkyEye.ReportPluginListener", "json error", e);
                }


                // Only issues that pass the filter are reported.
                if (IssueFilter.accept(issue)) {
                    super.onReportIssue(issue);
                }
            }
        } catch (Exception e) {
            // Every exception ends here and is logged, so onReportIssue never throws to SkyEye.
            LogUtility.e("SkyEye.ReportPluginListener", "error ", e);
        }
    }
}
