package com.ixtavio.cmn.an.logan.api;

/**
 * 手动上传日志的参数。
 */
public final class UploadParams {
    public final String business;
    public final long beginTime;
    public final long endTime;

    public UploadParams(String business, long beginTime, long endTime) {
        this.business = business;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
