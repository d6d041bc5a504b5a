/*
 * Static facade over one Logger instance for leveled logging, log file handling and report
 * uploads. Before initHLog succeeds, and after quit, the v/d/i/w/e calls print to Android's Log at
 * error priority and, while the cache manager allows it, store the message. initHLog builds the
 * Logger, takes its SimpleLog, replays the stored messages and then turns caching off. Level calls
 * go through mSimpleLog, while file, flush, upload and config calls go through innerLog and do
 * nothing, or return null or false, until it exists. Only initHLog and quit take the lock.
 */
package com.heytap.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.log.config.IDynConfig;
import com.heytap.log.log.SimpleLog;
import com.heytap.log.uploader.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class HLog {
    private static final String TAG = "NearX-HLog";
    /**
     * Serializes initHLog and quit only; the logging and forwarding methods read the static fields
     * without it.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Set by initHLog and never cleared, so after quit the forwarding methods still reach the
     * Logger that was quit.
     */
    private static Logger innerLog;
    /**
     * Null before init and after quit; this null check is what routes level calls to the cache and
     * Android Log fallback.
     */
    private static SimpleLog mSimpleLog;
    private static Settings mSettings;
    /**
     * Marks a completed init; stays false when initHLog returns early for an empty path or missing
     * files directory, so a later call can try again.
     */
    private static Boolean initialized = Boolean.valueOf(false);
    /**
     * Exists from class load, so calls made before initHLog can be stored for replay.
     */
    private static LogCacheManager cacheManager = new LogCacheManager();


    public static void a(String action) {
        if (innerLog == null) {
            Log.e(TAG, "HLog未初始化-->" + action);
        } else {
            innerLog.a(TAG, action);
        }
    }

    public static void a(String tag, String action) {
        if (innerLog == null) {
            Log.e(tag, "HLog未初始化-->" + action);
        } else {
            innerLog.a(tag, action);
        }
    }


    /**
     * Unlike the two-argument form, the fallback logs under TAG rather than tag and drops
     * actionParams.
     */
    public static void a(String tag, String action, HashMap<String, String> actionParams) {
        if (innerLog == null) {
            Log.e(TAG, "HLog未初始化-->" + action);
        } else {
            innerLog.a(tag, action, actionParams);
        }
    }


    @Deprecated
    public static void checkUploadForCdn(UploadManager.UploadCheckerForCdnListener uploadCheckerForCdnListener) {
        if (innerLog != null) {
            // mSettings is assigned before innerLog in initHLog, so it is non-null whenever
            // innerLog is.
            innerLog.checkMultiUploadForCdnSilent(mSettings.getBusiness(), uploadCheckerForCdnListener);
        }
    }

    public static void d(String msg) {
        // The field is read once into a local, so a concurrent quit that nulls it cannot cause a
        // NullPointerException between the check and the call.
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            // The message goes to Android Log whether or not it is cached.
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(TAG, msg, (byte) 2, false);
            }
            Log.e(TAG, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 2, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.d(tag, msg);
    }

    public static void d(String tag, String msg, boolean showConsole) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            // The showConsole argument is not kept when caching: the stored entry always has
            // false.
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 2, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.d(tag, msg, showConsole);
    }

    public static void deleteLogFile() {
        if (innerLog != null) {
            innerLog.deleteLogFile();
        }
    }

    public static void e(String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(TAG, msg, (byte) 5, false);
            }
            Log.e(TAG, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 5, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.e(tag, msg);
    }

    public static void e(String tag, String msg, boolean showConsole) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 5, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.e(tag, msg, showConsole);
    }

    /**
     * isSync is passed through to the Logger; there is no effect before init.
     */
    public static void flush(final boolean isSync) {
        if (innerLog != null) {
            innerLog.flush(isSync);
        }
    }

    public static Logger getInnerLog() {
        return innerLog;
    }

    /**
     * Replays only once mSimpleLog is set; afterwards caching is turned off even when nothing was
     * stored.
     */
    private static void flushCachedLogs() {
        if (mSimpleLog == null)
            return;

        List<CachedLogBean> logs = cacheManager.drainCache();
        if (logs != null && !logs.isEmpty()) {
            // Entries are written in the order drainCache returns them, each at its recorded
            // level.
            for (CachedLogBean log : logs) {
                writeCachedLog(log);
            }
        }
        cacheManager.disableCache();
    }

    /**
     * Returns null, not an empty array, when not initialized.
     */
    public static File[] getAllFiles() {
        if (innerLog != null) {
            return innerLog.getAllFiles();
        }
        return null;
    }

    @Deprecated
    public static String getNxBaggageInfo() {
        // Returns null until init, or when the Logger has no dynamic config manager.
        if (innerLog == null || innerLog.getDynConfigManager() == null)
            return null;
        return innerLog.getDynConfigManager().getBaggageInfos();
    }

    @Deprecated
    public static String getNxBaggageInfo(String commons) {
        if (innerLog == null || innerLog.getDynConfigManager() == null)
            return null;
        return innerLog.getDynConfigManager().getBaggageInfos(commons);
    }

    @Deprecated
    public static String getNxLogDto() {
        if (innerLog == null || innerLog.getDynConfigManager() == null)
            return null;
        return innerLog.getDynConfigManager().getNxLogConfig();
    }

    /**
     * Accepts and ignores its arguments.
     */
    @Deprecated
    public static void setNxLogConfig(String tag, IDynConfig config) {
    }

    public static void i(String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(TAG, msg, (byte) 3, false);
            }
            Log.e(TAG, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 3, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.i(tag, msg);
    }

    public static void i(String tag, String msg, boolean showConsole) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 3, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.i(tag, msg, showConsole);
    }


    /**
     * Runs once; after a successful init, repeated calls return immediately.
     */
    public static void initHLog(Context context, final Settings settings) {
        lock.lock();
        try {
            if (initialized.booleanValue()) {
                return;
            }
            // Caching is switched on before any checks; the empty-path branch switches it off
            // again, while the null-argument exception leaves it on.
            cacheManager.enableCache();

            if (context == null || settings == null) {
                throw new IllegalStateException("init log context or settings is null !");
            }

            // With no log path or no files directory, init is abandoned without marking
            // initialized and caching is switched off.
            if (TextUtils.isEmpty(settings.getPath()) || context.getFilesDir() == null) {
                cacheManager.disableCache();
                return;
            }

            mSettings = settings;
            if (innerLog != null) {
                innerLog = null;
            }
            innerLog = new Logger();
            innerLog.init(settings);

            // Falls back to a SimpleLog built with null when the Logger has none, so mSimpleLog is
            // non-null here and the cache replay can proceed.
            mSimpleLog = (innerLog.getSimpleLog() != null) ? (SimpleLog) innerLog.getSimpleLog() : new SimpleLog(null);
            flushCachedLogs();

            // Set last, so an exception from Logger.init or from the replay leaves initialized
            // false.
            initialized = Boolean.valueOf(true);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false until initHLog has created the Logger.
     */
    public static boolean isDebug() {
        if (innerLog != null) {
            return innerLog.isDebug();
        }
        return false;
    }

    public static void checkOPushDataContent(String dataContent) {
        // Null or empty content is ignored.
        if (innerLog != null && !TextUtils.isEmpty(dataContent)) {
            innerLog.checkOPushDataContent(dataContent);
        }
    }

    /**
     * Does nothing unless initialized.
     */
    public static void quit() {
        lock.lock();
        try {
            if (!initialized.booleanValue()) {
                return;
            }

            if (innerLog != null) {
                innerLog.quit();
                innerLog.exit();
            }
            // Nulling mSimpleLog sends later level calls back to the fallback path; innerLog stays
            // set, and resetting initialized lets initHLog build a fresh Logger.
            mSimpleLog = null;
            initialized = Boolean.valueOf(false);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Uploads logs from the last limitTime hours up to now; with a null listener nothing is sent.
     */
    public static void reportUpload(int limitTime, String reportReason, UploadManager.ReportUploaderListener reportListener) {
        if (reportListener == null) {
            return;
        }
        long end = System.currentTimeMillis();
        // Non-positive hours are clamped to one, so 0 and -3 both give a one-hour window.
        if (limitTime <= 0) {
            limitTime = 1;
        }
        // Hours to milliseconds in long arithmetic: 24 gives 86,400,000.
        long start = end - (limitTime * 60L * 60 * 1000);

        if (innerLog != null) {
            innerLog.setReporterListener(reportListener);
            // The end time in milliseconds, as a string, is passed as the second argument; the
            // empty string and true are fixed for this path.
            innerLog.reportUpload(mSettings.getBusiness(), "" + end, start, end, true, "", mSettings.getMdpName(), reportReason, mSettings.getMdpSecret());
        }
    }

    /**
     * Uses a one-hour window ending now.
     */
    public static void reportUpload(String reportReason, UploadManager.ReportUploaderListener reportListener) {
        reportUpload(1, reportReason, reportListener);
    }

    /**
     * Uses the caller's start and end times as given, with no ordering or range check.
     */
    public static void reportUpload(long startTime, long endTime, String reportReason, UploadManager.ReportUploaderListener reportListener) {
        if (reportListener == null) {
            return;
        }

        if (innerLog != null && mSettings != null) {
            innerLog.setReporterListener(reportListener);
            innerLog.reportUpload(mSettings.getBusiness(), "" + endTime, startTime, endTime, true, "", mSettings.getMdpName(), reportReason, mSettings.getMdpSecret());
        }
    }

    public static void setDebug(boolean debug) {
        if (innerLog != null) {
            innerLog.setDebug(debug);
        }
    }

    @Deprecated
    public static void updateLogConfig(String config) {
        if (innerLog != null && !TextUtils.isEmpty(config)) {
            innerLog.updateLogConfig(config);
        }
    }

    public static void v(String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(TAG, msg, (byte) 1, false);
            }
            Log.e(TAG, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 1, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.v(tag, msg);
    }

    public static void v(String tag, String msg, boolean showConsole) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 1, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.v(tag, msg, showConsole);
    }

    public static void w(String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(TAG, msg, (byte) 4, false);
            }
            Log.e(TAG, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 4, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.w(tag, msg);
    }

    public static void w(String tag, String msg, boolean showConsole) {
        SimpleLog simpleLog = mSimpleLog;
        if (simpleLog == null) {
            if (cacheManager.shouldCache()) {
                cacheManager.addToCache(tag, msg, (byte) 4, false);
            }
            Log.e(tag, "HLog未初始化-->" + msg);
            return;
        }
        simpleLog.w(tag, msg, showConsole);
    }

    /**
     * Dispatches a cached entry to the SimpleLog method for its level, passing its stored
     * showConsole flag; any other level value writes nothing.
     */
    private static void writeCachedLog(CachedLogBean log) {
        if (mSimpleLog == null)
            return;
        // levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error
        switch (log.getLevel()) {
            case 2:
                mSimpleLog.d(log.getTag(), log.getMessage(), log.isShowConsole());
                break;
            case 5:
                mSimpleLog.e(log.getTag(), log.getMessage(), log.isShowConsole());
                break;
            case 3:
                mSimpleLog.i(log.getTag(), log.getMessage(), log.isShowConsole());
                break;
            case 1:
                mSimpleLog.v(log.getTag(), log.getMessage(), log.isShowConsole());
                break;
            case 4:
                mSimpleLog.w(log.getTag(), log.getMessage(), log.isShowConsole());
                break;
        }
    }
}
