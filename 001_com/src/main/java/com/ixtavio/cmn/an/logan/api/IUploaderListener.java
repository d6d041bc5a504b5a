package com.ixtavio.cmn.an.logan.api;

/**
 * 日志上传结果回调。
 */
public interface IUploaderListener {
    void onUploaderSuccess();

    void onDontNeedUpload(String reason);
}
