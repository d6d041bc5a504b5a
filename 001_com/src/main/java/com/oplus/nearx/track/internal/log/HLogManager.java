/*
 * Wraps an optional logging library behind a lazily created singleton, so callers can log, flush
 * and upload whether or not the library's classes are present. A static initializer probes once
 * for the Logger class, and every operation returns early when it is missing. init builds the
 * Settings and Logger and stores it in hlog; until then, every log, flush and upload call is
 * dropped. Those calls also need setEnableLog(true), because mEnableLog starts false, while init
 * itself ignores that flag. The five level methods forward tag and message to the Logger's simple
 * log at the matching level.
 */
package com.oplus.nearx.track.internal.log;

import android.content.Context;
import android.util.Log;

import com.heytap.log.Logger;
import com.heytap.log.Settings;
import com.heytap.log.uploader.ResponseWrapper;
import com.heytap.log.uploader.UploadManager;
import com.oplus.stdid.sdk.StdIDSDK;

public class HLogManager {

    private final static String TAG = "HLogManager";
    /**
     * Created by getInstance on first use; the private constructor leaves that method as the only
     * way to get an instance.
     */
    private static HLogManager hLogManager;
    /**
     * Stays null until init finishes, so each forwarding method checks it and drops calls made
     * before init.
     */
    private Logger hlog = null;
    private final String LOG_BUSINESS = "obus";
    private final String LOG_REASON = "log_record";
    private String customPackage;
    /**
     * Static and set in the static block, so the answer is known before any instance exists and is
     * never re-probed.
     */
    private static boolean isSupportHLog = false;
    private Context mContext;
    /**
     * Set only after the Logger is stored, so a repeated init returns early instead of building a
     * second Logger.
     */
    private boolean logHasInit = false;
    private boolean mEnableLog = false;

    static {
        // Throwable is caught rather than Exception because a missing library class surfaces as an
        // Error such as NoClassDefFoundError.
        try {
            Class.forName(Logger.class.getName());
            isSupportHLog = true;
        } catch (Throwable throwable) {
            isSupportHLog = false;
        }
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops a second
     * instance when two threads both pass the outer check.
     */
    public static HLogManager getInstance() {
        if (hLogManager == null) {
            synchronized (HLogManager.class) {
                if (hLogManager == null) {
                    hLogManager = new HLogManager();
                }
            }
        }
        return hLogManager;
    }

    /**
     * Requests an upload with reason LOG_REASON; the outcome is only written to the system log,
     * never returned to the caller.
     */
    public void checkUploadLog() {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.reportUpload(1, LOG_REASON, new UploadManager.ReportUploaderListener() {
                @Override
                public void onReporterFailed(String errorMsg, UploadManager.ReportBody errorBody) {
                    Log.e(TAG, "log upload failed:" + errorMsg);
                }

                @Override
                public void onReporterSuccess(ResponseWrapper successBody) {
                    Log.e(TAG, "log upload success");
                }
            });
        }

    }

    public void flush(boolean sync) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.flush(sync);
        }
    }

    /**
     * Unlike the other operations, this does not check mEnableLog, so the Logger can be built
     * before logging is switched on.
     */
    public void init(Context context) {
        if (!isSupportHLog) {
            return;
        }

        if (logHasInit) return;
        Log.e(TAG, "开始初始化HLOG");
        // The application context is kept because the id provider callbacks below read mContext
        // later, after this call has returned.
        mContext = context.getApplicationContext();
        Settings.IImeiProvider mImeiProvider = new Settings.IImeiProvider() {
            @Override
            public String getImei() {
                return "";
            }
        };
        // DUID and OUID are fetched from StdIDSDK each time the library asks, not cached here;
        // getGuid always answers null.
        Settings.IOpenIdProvider mOpenIdProviderProvider = new Settings.IOpenIdProvider() {
            @Override
            public String getDuid() {
                return StdIDSDK.getDUID(mContext);
            }

            @Override
            public String getGuid() {
                return null;
            }

            @Override
            public String getOuid() {
                return StdIDSDK.getOUID(mContext);
            }
        };
        // Console and file output both start at DEBUG, and log files are kept for 7 days.
        Settings settings = new Settings.Builder(mContext, LOG_BUSINESS, "YOUR_APP_ID", "YOUR_APP_SECRET", mImeiProvider, mOpenIdProviderProvider)
                .consoleLogLevel(Log.DEBUG)
                .fileLogLevel(Log.DEBUG)
                .fileExpireDays(7)
                .setTracePkg("com.oplus.track.demo")
                .setDebug(true)
                .build(mContext);
        // The Logger is built in a local and assigned only after its init returns, so if init
        // throws, hlog stays null, logHasInit stays false and a later init call tries again.
        Logger _hlog = new Logger();
        _hlog.init(settings);
        hlog = _hlog;
        logHasInit = true;
    }

    /**
     * Same guard order as the other level methods: library present, logging enabled, logger built;
     * failing any check drops the message silently.
     */
    public void logd(String tag, String msg) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.getSimpleLog().d(tag, msg);
        }
    }

    public void loge(String tag, String msg) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.getSimpleLog().e(tag, msg);
        }
    }

    public void logi(String tag, String msg) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.getSimpleLog().i(tag, msg);
        }
    }

    public void logv(String tag, String msg) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.getSimpleLog().v(tag, msg);
        }
    }

    public void logw(String tag, String msg) {
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        if (hlog != null) {
            hlog.getSimpleLog().w(tag, msg);
        }
    }

    /**
     * Does the same upload as checkUploadLog, but first writes the support flag and the logger to
     * the system log, even when the library is missing.
     */
    public void uploadLog() {
        Log.e(TAG, "isSupportHLog---->" + isSupportHLog);
        if (!isSupportHLog) {
            return;
        }
        if (!mEnableLog) {
            return;
        }
        Log.e(TAG, "hlog--->" + hlog);
        if (hlog != null) {
            hlog.reportUpload(1, LOG_REASON, new UploadManager.ReportUploaderListener() {
                @Override
                public void onReporterFailed(String errorMsg, UploadManager.ReportBody errorBody) {
                    Log.e(TAG, "log upload failed:" + errorMsg);
                }

                @Override
                public void onReporterSuccess(ResponseWrapper successBody) {
                    Log.e(TAG, "log upload success");
                }
            });
        }

    }

    private HLogManager() {

    }

    public boolean isSupportHLog() {
        return isSupportHLog;
    }

    /**
     * 输入日志开关
     */
    public void setEnableLog(boolean enableLog) {
        // Only flips the flag; it does not call init, so enabling before init still logs nothing.
        this.mEnableLog = enableLog;
    }

}
