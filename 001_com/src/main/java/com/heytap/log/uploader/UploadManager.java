package com.heytap.log.uploader;

/**
 * The log uploader. Only the report body of one upload is used so far (handed to the
 * upload-result listeners when an upload fails).
 */
public class UploadManager {

    /**
     * One upload request: which business it is for and the id the server gave it.
     */
    public static class ReportBody {
        public String business;
        public String specificId;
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
