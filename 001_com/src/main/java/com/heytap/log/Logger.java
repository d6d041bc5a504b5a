package com.heytap.log;

import android.content.Context;
import android.util.Log;

import com.heytap.log.config.DynConfigManager;
import com.heytap.log.consts.LogLevel;
import com.heytap.log.consts.LogType;
import com.heytap.log.core.FileLogWriter;
import com.heytap.log.core.LoganConfig;
import com.heytap.log.log.SimpleLog;
import com.heytap.log.nx.obus.TaskStatisicsBean;
import com.heytap.log.uploader.UploadManager;
import com.heytap.log.uploader.ZipAndUploadTask;

import java.io.File;
import java.util.HashMap;

/**
 * One log of a business: lines go through its writer to the files under Settings.getPath().
 * A report upload zips the files of its time window (UploadManager); no log upload endpoint is
 * configured in this build, so report uploads end in onReporterFailed.
 */
public class Logger {
    private static final String TAG = "HLog.Logger";
    private Settings settings;
    private ILogWriter writer;
    private SimpleLog simpleLog;
    private final DynConfigManager dynConfigManager = new DynConfigManager();
    private UploadManager.ReportUploaderListener reporterListener;
    private volatile boolean debug;

    public void init(Settings settings) {
        this.settings = settings;
        this.debug = settings.isDebug();
        LoganConfig config = new LoganConfig();
        config.dir = settings.getPath();
        config.namePrefix = settings.getLogNamePrefix();
        config.fileLevel = settings.getFileLogLevel();
        config.consoleLevel = settings.getConsoleLogLevel();
        writer = new FileLogWriter();
        writer.init(config);
        simpleLog = new SimpleLog(writer);
        long expiredBefore = System.currentTimeMillis() - settings.getFileExpireDays() * 24L * 60 * 60 * 1000;
        for (File file : getAllFiles()) {
            if (file.lastModified() < expiredBefore) {
                file.delete();
            }
        }
    }

    public ISimpleLog getSimpleLog() {
        return simpleLog;
    }

    public DynConfigManager getDynConfigManager() {
        return dynConfigManager;
    }

    public Settings getLogConfig() {
        return settings;
    }

    public Context getContext() {
        return settings == null ? null : settings.getContext();
    }

    /**
     * The statistics SDK's manager (nx.obus.StatisticsManager) is kept out (its app key and secret
     * are hidden), so a task's statistic event is only logged.
     */
    public void reportStatistic(Context context, String eventId, TaskStatisicsBean bean) {
        Log.d(TAG, eventId + ": " + bean.h_business + " " + bean.h_error_code + " " + bean.h_error_msg);
    }

    public void a(String tag, String action) {
        a(tag, action, null);
    }

    public void a(String tag, String action, HashMap<String, String> actionParams) {
        if (writer != null) {
            writer.append(tag, actionParams == null ? action : action + " " + actionParams, LogLevel.INFO, LogType.LOG_TYPE_ACTION, false);
        }
    }

    public void flush(boolean isSync) {
        if (writer != null) {
            if (isSync) {
                writer.flushSync();
            } else {
                writer.flush();
            }
        }
    }

    public File[] getAllFiles() {
        File[] files = settings == null || settings.getPath() == null ? null : new File(settings.getPath()).listFiles();
        return files == null ? new File[0] : files;
    }

    public void deleteLogFile() {
        for (File file : getAllFiles()) {
            file.delete();
        }
        if (writer != null) {
            writer.setJustDeletedLogFile(true);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void updateLogConfig(String config) {
        dynConfigManager.setNxLogConfig(config);
    }

    public void setReporterListener(UploadManager.ReportUploaderListener listener) {
        this.reporterListener = listener;
    }

    /**
     * Uploads the last limitTime hours of this business's log.
     */
    public void reportUpload(int limitTime, String reportReason, UploadManager.ReportUploaderListener listener) {
        long end = System.currentTimeMillis();
        setReporterListener(listener);
        reportUpload(settings.getBusiness(), "" + end, end - Math.max(limitTime, 1) * 60L * 60 * 1000, end, true, "", settings.getMdpName(), reportReason, settings.getMdpSecret());
    }

    public void reportUpload(String business, String specificId, long startTime, long endTime, boolean useWifi, String userTraceConfig, String mdpName, String reportReason, String mdpSecret) {
        flush(true);
        UploadManager.ReportBody body = new UploadManager.ReportBody();
        body.business = business;
        body.specificId = specificId;
        body.startTime = startTime;
        body.endTime = endTime;
        writer.flush(new ZipAndUploadTask(new UploadManager(this, settings, reporterListener), body));
    }

    /**
     * CDN upload tasks come from the upload server, which this build has none of: nothing to check.
     */
    public void checkMultiUploadForCdnSilent(String business, UploadManager.UploadCheckerForCdnListener listener) {
        Log.d(TAG, "no log upload endpoint configured: no CDN task for " + business);
    }

    /**
     * A pushed upload task needs the upload server, which this build has none of: it is not run.
     */
    public void checkOPushDataContent(String dataContent) {
        Log.d(TAG, "no log upload endpoint configured: pushed task not run");
    }

    public void quit() {
        if (writer != null) {
            writer.quitThread();
        }
    }

    public void exit() {
        if (writer != null) {
            writer.close();
        }
    }
}
