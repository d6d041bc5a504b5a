package com.ixtavio.cmn.log;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.logan.api.LogInitParams;

/**
 * 日志控制: starts the SDK's logger for the host app.
 */
public final class LogControl {
    private static final String BASE_TAG = "mobad";

    private LogControl() {
    }

    public static void initLog(Context context, boolean isDebug, boolean touristMode) {
        initLog(context, isDebug, "", touristMode);
    }

    /**
     * In tourist mode the tourist switch is set before the logger starts; debug turns on debug
     * output. The logger itself starts once per process.
     */
    public static void initLog(Context context, boolean isDebug, String pkgName, boolean touristMode) {
        if (context == null) {
            return;
        }
        LogTool.setTouristModeSwitch(context, touristMode);
        if (isDebug) {
            LogTool.enableDebug();
        }
        LogTool.init(new LogInitParams.Builder()
                .setBaseTag(BASE_TAG)
                .setPkgName(pkgName == null || pkgName.isEmpty() ? context.getPackageName() : pkgName)
                .build(context.getApplicationContext()));
    }

    /**
     * Uploads the log the last run left behind. The log upload service is not part of this build,
     * so nothing is sent.
     */
    public static void tryUploadLog() {
    }
}
