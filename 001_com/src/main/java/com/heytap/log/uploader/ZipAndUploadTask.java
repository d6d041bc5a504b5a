/*
 * Runs when a logging action finishes. After a half-second pause it zips the log files in the
 * report body's time range for its specific id, and passes the outcome to a ZipResultListener,
 * which uploads or reports failure.
 */
package com.heytap.log.uploader;

import com.heytap.log.core.LoganModel;

public class ZipAndUploadTask implements LoganModel.OnActionCompleteListener {

    public final UploadManager manager;
    public final UploadManager.ReportBody body;

    public ZipAndUploadTask(UploadManager manager, UploadManager.ReportBody body) {
        this.manager = manager;
        this.body = body;
    }

    @Override
    public void onComplete() {
        try {
            // Wait briefly before collecting the log files
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so the zip step is skipped and
            // callers can still see the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        // The settings path, the business, the zip path and the file cap all come from the shared
        // manager.
        FileZipper.makeUploadFiles(this.body.startTime, this.body.endTime, manager.mSettings.getPath(), manager.mSettings.getBusiness(), manager.zipLogPath, this.body.specificId, manager.mDynConfigManager.getZipMaxFile(), new ZipResultListener(this));
    }
}
