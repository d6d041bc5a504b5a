/*
 * Status codes 2000 to 2005 for upload tasks, each a distinct int so callers compare outcomes by
 * value.
 */
package com.heytap.log.uploader;

public class UploadStatus {
    public static final int UPLOAD_INTERFACE_COMPLETE = 2000;

    public static final int NO_BUSINESS = 2001;

    //该任务不适合本sdk
    public static final int MISMATCH_BUSINESS_AND_TRACE_ID = 2002;

    //已经上传过
    public static final int ALREADY_UPLOADED = 2003;

    //不需要上传，仅需记录
    public static final int DO_NOT_UPLOAD_JUST_RECORD = 2004;

    public static final int LOG_WRITE_ERROR = 2005;
}
