package com.baidu.swan.pms.network.download;

import com.baidu.swan.pms.network.download.task.PMSDownloadTask;

/**
 * Pms任务状态控制器，可以根据外部条件，来拒绝任务执行
 */
public abstract class PMSTaskHandler {

    /**
     * 根据task信息查询是否需要管理handler
     *
     * @param downloadTask 下载任务
     * @return true 表示匹配成功
     */
    public abstract boolean matchHandler(PMSDownloadTask<?> downloadTask);

    /**
     * 获取当前任务标识
     *
     * @return 任务
     */
    public abstract PMSDownloadTask<?> getTask();

    /**
     * 任务达到准备执行可下载状态时调用
     *
     * @param startNow true 表示立即开始
     */
    public abstract void startDownload(boolean startNow);

    /**
     * PMS任务取消下载时调用
     */
    public abstract void stopDownload();

    /**
     * @return toString 描述符
     */
    @Override
    public String toString() {
        // Depends on getTask(), so subclasses must be able to return a task, possibly null,
        // whenever toString is called.
        return "task=" + getTask();
    }
}
