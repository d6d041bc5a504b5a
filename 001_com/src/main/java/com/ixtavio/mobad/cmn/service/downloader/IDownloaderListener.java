/*
 * Callbacks a caller implements to follow a download. Each one gets a status code, a percent, a
 * package name and a version, and onFail also gets an error text. DownloadMgr passes them on from
 * the downloader through its wrapper.
 */
package com.ixtavio.mobad.cmn.service.downloader;

public interface IDownloaderListener {
    void onCancel(int apkStatus, int percent, String packageName, String version);
    void onComplete(int apkStatus, int percent, String packageName, String version);
    void onDownloading(int apkStatus, int percent, String packageName, String version);
    void onFail(int apkStatus, int percent, String packageName, String version, String err);
    void onInit(int apkStatus, int percent, String packageName, String version);
    void onPause(int apkStatus, int percent, String packageName, String version);
    void onWaiting(int apkStatus, int percent, String packageName, String version);
}
