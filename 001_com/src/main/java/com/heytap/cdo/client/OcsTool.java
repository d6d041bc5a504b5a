/*
 * Loads the native ocstool library once per process and exposes native routines plus a request-key
 * builder. The private constructor runs inside InstanceHolder's static initializer, so it executes
 * on first access to the holder, as getInstance does. It loads the library, calls native a with
 * the app context, records in soLoaded whether both steps succeeded, and reports any collected
 * diagnostics as one statistics event. buildRequestKey and getMethodName are static and do not
 * consult soLoaded.
 */
package com.heytap.cdo.client;

import app.core.StatisticsReporter;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.SoLoader;
import com.nearme.network.internal.Request;
import com.nearme.play.log.QGLog;

import java.util.HashMap;
import java.util.Map;

public class OcsTool {
    public static final String soVersion = "104";
    public final boolean soLoaded;

    private OcsTool() {
        // Gathers warnings, errors and exception messages, and each stage adds a marker. "1#"
        // follows traced problems, "2#" marks a throwing load, and "3#" marks a throwing a, so the
        // report shows which stage went wrong.
        StringBuilder log = new StringBuilder();
        boolean soLoaded = false;
        try {
            soLoaded = SoLoader.loadLibrary(AppUtil.getAppContext(), "ocstool", soVersion, new SoLoader.ITracer() {
                @Override
                public void trace(int priority, String message) {
                    // 0: debug, 1: warning, 2: error
                    switch (priority) {
                        case 0:
                            // Debug traces go only to the log and are not added to the report.
                            // Priorities other than 0, 1 and 2 are ignored.
                            QGLog.d("SoLoader", message);
                            break;
                        case 1:
                            log.append(message).append('\n');
                            QGLog.w("SoLoader", message);
                            break;
                        case 2:
                            log.append(message).append('\n');
                            QGLog.e("SoLoader", message);
                            break;
                    }
                }
            });
            if (log.length() > 0) {
                log.append("1#");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            log.append(e.getMessage());
            log.append("2#");
        }
        if (soLoaded) {
            try {
                a(AppUtil.getAppContext());
            } catch (Throwable e) {
                // A failure in a after a good load still counts as not loaded.
                soLoaded = false;
                e.printStackTrace();
                log.append(e.getMessage());
                log.append("3#");
            }
        }
        this.soLoaded = soLoaded;
        reportLog(log.toString());
    }

    public boolean isSoLoaded() {
        return soLoaded;
    }

    public static String buildRequestKey(Request request, String url, String parameter, String hostname) {
        StringBuilder b = new StringBuilder(url);
        b.append(request.getRequestHeader().get("Accept"));
        String method = getMethodName(request.getMethod());
        b.append(method).append(parameter);
        String key = b.toString();
        key = key.toLowerCase();
        return d(key, hostname);
    }

    public static String getMethodName(int type) {
        // Only 1, 2 and 4 have names; every other value, including 0 and 3, maps to "get".
        switch (type) {
            case 1:
                return "post";
            case 2:
                return "put";
            case 4:
                return "head";
            default:
                return "get";
        }
    }


    public static OcsTool getInstance() {
        return OcsTool.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static OcsTool instance = new OcsTool();
    }

    public static native boolean a(Context context);

    public static native String b(String origin);

    public static native String c(String url, int k);

    public static native String d(String key, String host);

    public static native String x(String url);

    public static void reportLog(String log) {
        // An empty or null log means no stage recorded anything, so nothing is sent.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        try {
            Map<String,String> map = new HashMap<>();
            map.put("gc33",log);
            StatisticsReporter.reportEvent(AppUtil.getAppContext(),"20052005", "101", map,2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
