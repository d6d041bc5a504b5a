/*
 * Holds the state of one app download's notification: a fixed app name, package name and
 * notification id, plus a mutable status, last percent and the LevelController passed in;
 * equalsPkgName picks out the record for a package.
 */
package com.ixtavio.mobad.downloader.notification;

import android.text.TextUtils;

public class DownloadNotificationHelper {
    public final String appName;
    public final String pkgName;
    public int status;
    public final int notificationId;
    public int lastPercent = 0;
    public LevelController notificationPostManager;

    public DownloadNotificationHelper(String appName, String pkgName, int notificationId, LevelController notificationPostManager){
        this.appName = appName;
        this.pkgName = pkgName;
        this.notificationId = notificationId;
        this.notificationPostManager = notificationPostManager;
    }

    /**
     * Returns false when either name is null or empty, so two blank names never match; otherwise
     * compares them exactly, case-sensitive.
     */
    public boolean equalsPkgName(String pkgName){
        if(!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(this.pkgName)){
            return pkgName.equals(this.pkgName);
        } else {
            return false;
        }
    }
}
