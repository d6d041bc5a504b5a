package com.ixtavio.cmn.an.logan.apiimpl.inter;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;

/**
 * 日志接口
 *
 */
public interface LogImpl {

    /**
     * 日志初始化
     * @param initParams
     */
    void init(LogInitParams initParams);

    /**
     * 手动触发上传
     * @param uploadParams 上传参数
     * @param listener 上传回调
     */
    void upload(UploadParams uploadParams, IUploaderListener listener);

    /**
     * 关闭
     */
    void close();

    /**
     * 刷新日志
     * @param closeLogFiles 是否关闭日志文件
     */
    void flush(boolean closeLogFiles);

    /**
     * 写日志
     * @param message
     */
    void write(LogMessage message);

    /**
     * 设置网络是否可用
     * @param isNetAvailable
     */
    void setNetAvailable(boolean isNetAvailable);

    /**
     * 设置文件日志级别
     * @param level
     */
    void setFileLogLevel(int level);

    /**
     * 设置控制台日志级别
     * @param level
     */
    void setConsoleLogLevel(int level);
}
