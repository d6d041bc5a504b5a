package com.heytap.log.uploader;

import com.heytap.log.Logger;
import com.heytap.log.Settings;
import com.heytap.log.config.DynConfigManager;
import com.heytap.log.consts.LogConstants;

import java.io.File;

/**
 * The log uploader of one report upload (Logger.reportUpload): once the writer has flushed, its
 * ZipAndUploadTask zips the log files of the report's time window into zipLogPath (the log
 * folder's sibling .zip) and hands the zip back here. No log upload endpoint is configured in this
 * build, so a zipped report ends in onReporterFailed, as a failed zip does.
 */
public class UploadManager {
    public static final String NO_ENDPOINT = "no log upload endpoint configured";

    public final Logger mLogger;
    public final Settings mSettings;
    public final DynConfigManager mDynConfigManager;
    public final String zipLogPath;
    private final ReportUploaderListener listener;

    public UploadManager(Logger logger, Settings settings, ReportUploaderListener listener) {
        this.mLogger = logger;
        this.mSettings = settings;
        this.mDynConfigManager = logger.getDynConfigManager();
        this.zipLogPath = new File(new File(settings.getPath()).getParentFile(), LogConstants.ZIP_DIR).getAbsolutePath();
        this.listener = listener;
    }

    public void doReportUpload(ReportBody body, int code, File zipFile) {
        reportUploadFailed(body, code, NO_ENDPOINT);
    }

    public void reportUploadFailed(ReportBody body, int code, String msg) {
        if (listener != null) {
            listener.onReporterFailed(msg, body);
        }
    }

    /**
     * One upload request: which business it is for, the id the server gave it and the time window
     * (epoch ms) of the log lines it asks for.
     */
    public static class ReportBody {
        public String business;
        public String specificId;
        public long startTime;
        public long endTime;
    }

    /**
     * Told how a report upload (Logger.reportUpload) ended.
     */
    public interface ReportUploaderListener {
        void onReporterFailed(String errorMsg, ReportBody errorBody);

        void onReporterSuccess(ResponseWrapper successBody);
    }

    /**
     * Handed to a silent check for CDN upload tasks (Logger.checkMultiUploadForCdnSilent).
     */
    public interface UploadCheckerForCdnListener {
    }
}
