/*
 * Handles the zip outcome for one ZipAndUploadTask. On success it hands the union file to the
 * manager for upload. On error it records a statistic and then reports the failure.
 */
package com.heytap.log.uploader;

import com.heytap.log.nx.obus.TaskStatisicsBean;

import java.io.File;

public class ZipResultListener implements FileZipper.OnZipFileListener {

    public final ZipAndUploadTask task;

    public ZipResultListener(ZipAndUploadTask task) {
        this.task = task;
    }

    @Override
    public void onZipError(int errorCode, String msg) {
        TaskStatisicsBean errorBean = new TaskStatisicsBean(1,
                Long.parseLong(task.body.specificId), task.body.business,
                task.manager.mLogger.getLogConfig().getTracePkg(), errorCode, msg, 0L);
        task.manager.mLogger.reportStatistic(task.manager.mLogger.getContext(), "sdk_report_task", errorBean);
        task.manager.reportUploadFailed(task.body, errorCode, msg);
    }

    @Override
    public void onZipOk(int code, File unionFile) {
        task.manager.doReportUpload(task.body, code, unionFile);
    }
}
