package com.ixtavio.mobad.downloader;

/**
 * Progress of one apk download of DownloaderMgr; every call carries the task's status, its percent,
 * and the package name and version it was added with.
 */
public interface IDownloaderListener {
    void onCancel(int apkStatus, int percent, String packageName, String version);

    void onComplete(int apkStatus, int percent, String packageName, String version);

    void onDownloading(int apkStatus, int percent, String packageName, String version);

    void onFail(int apkStatus, int percent, String packageName, String version, String err);

    void onInit(int apkStatus, int percent, String packageName, String version);

    void onPause(int apkStatus, int percent, String packageName, String version);

    void onWaiting(int apkStatus, int percent, String packageName, String version);
}
