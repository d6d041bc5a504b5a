package com.qq.ads.comm.plugin;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * Lets the host allow or refuse each download and install step of a task.
 */
public interface ApkTaskCallback {
    /**
     * 是否可以开始下载
     *
     * @param downloadTask task to download
     */
    boolean canDownload(ApkDownloadTask downloadTask);

    /**
     * 是否能够开始安装
     *
     * @param downloadTask task to install
     */
    boolean canInstall(ApkDownloadTask downloadTask);

}
