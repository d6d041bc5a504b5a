/*
 * Turns a caught Throwable into a string map and hands it to IService.reportException on an I/O
 * pool thread. Callers build context with getExtraMap, which adds the app id from setAppId, the
 * position ids and the SDK version found through TTAdSdkWrapper; notifyException merges that map
 * over the cause and trimmed stack trace. setAppId should run before getExtraMap, because the app
 * id is copied into the map when it is built.
 */
package com.ixtavio.mobad.tt.wrapper;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.ad.service.IService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class ExceptionUtils {

    private static final String TAG = "ExceptionUtils";

    private static String sAppId = "";

    /**
     * Resolved again on each report, so a manager created after SDK init is picked up.
     */
    private static volatile TTAdManagerWrapper sTTAdManagerWrapper;

    /**
     * The version is looked up on each call, and a failed lookup records an empty string rather
     * than aborting the map.
     */
    public static Map<String, String> getExtraMap(String sourcePosId, String thirdPosId) {
        Map<String,String> extraMap = new HashMap<>();
        extraMap.put(ExceptionConstants.THIRD_APP_ID, sAppId);
        extraMap.put(ExceptionConstants.SOURCE_POS_ID, sourcePosId);
        extraMap.put(ExceptionConstants.THIRD_POS_ID, thirdPosId);
        extraMap.put(ExceptionConstants.THIRD_SDK_SOURCE, ExceptionConstants.THIRD_SDK_SOURCE_VALUE);
        extraMap.put(ExceptionConstants.THIRD_SDK_VERSION, getSdkVersion());
        return extraMap;
    }

    private static String getSdkVersion() {
        try {
            TTAdManagerWrapper manager = TTAdSdkWrapper.getAdManager();
            sTTAdManagerWrapper = manager;
            return manager != null ? manager.getSDKVersion() : "";
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return "";
        }
    }

    /**
     * Logs first, then returns with nothing reported if either the throwable or the service is
     * null. The map is built and sent off the calling thread, so a slow report does not block it;
     * any failure while building or reporting is only logged.
     */
    public static void notifyException(final Throwable throwable, final IService iService, final Map<String, String> extraMap) {
        LogTool.e(TAG, throwable);
        if (throwable == null || iService == null) {
            return;
        }

        ThreadPoolTool.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> apiExceptionMap = throwable2Map(throwable);
                    if(apiExceptionMap == null || apiExceptionMap.isEmpty()){
                        return;
                    }
                    if (extraMap != null && !extraMap.isEmpty()) {
                        // Extra entries are put last, so a key in extraMap matching crash_cause or
                        // crash_stacktrace replaces the captured value.
                        apiExceptionMap.putAll(extraMap);
                    }
                    iService.reportException(apiExceptionMap);
                } catch (Exception e) {
                    LogTool.e(TAG, e);
                }
            }
        });
    }

    private static Map<String, String> throwable2Map(Throwable t) {
        if (t != null) {
            Map<String, String> exceptionMap = new HashMap<String, String>();
            exceptionMap.put(ExceptionConstants.CRASH_CAUSE, t.toString());
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            String stackTrace = sw.toString();
            // A 2500-character trace is stored as its first 1000 characters; a 300-character trace
            // is stored whole.
            if (!TextUtils.isEmpty(stackTrace)) {
                if (!stackTrace.isEmpty()) {
                    exceptionMap.put(ExceptionConstants.CRASH_STACKTRACE, stackTrace.substring(0, Math.min(ExceptionConstants.MAX_CRASH_STACKTRACE, stackTrace.length())));
                }
            }
            return exceptionMap;
        } else {
            return null;
        }
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }
}
