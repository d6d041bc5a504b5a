package com.heytap.log.nx.obus;

/**
 * One log task's statistic event (a failed zip, from ZipResultListener): task type, the task's
 * track id, business, the traced package, error code and message, and the zipped size.
 */
public class TaskStatisicsBean {
    public int taskType;
    public long track_id;
    public String h_business;
    public String track_pkg;
    public int h_error_code;
    public String h_error_msg;
    public long h_file_size;

    public TaskStatisicsBean(int taskType, long trackId, String business, String trackPkg, int errorCode, String errorMsg, long fileSize) {
        this.taskType = taskType;
        this.track_id = trackId;
        this.h_business = business;
        this.track_pkg = trackPkg;
        this.h_error_code = errorCode;
        this.h_error_msg = errorMsg;
        this.h_file_size = fileSize;
    }
}
