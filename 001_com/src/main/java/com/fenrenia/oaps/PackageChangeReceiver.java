/*
 * Reacts to package install, replace and remove broadcasts, logging each one with its replacing
 * flag and data URI. On an add or replace, it looks up the download record kept under that package
 * name in the shared DownloadTaskManager. If that record is still marked installing, it is marked
 * installed.
 */
package com.fenrenia.oaps;

import app.core.DownloadInfo;
import app.core.DownloadTaskManager;
import app.core.OapsLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrenia.oaps.api.download.DownloadStatus;

public class PackageChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) return;
    final String action = intent.getAction();
    OapsLogger.log("oaps_sdk_download",
        "intent received: " + action + ", replacing=" + intent.getBooleanExtra(
            Intent.EXTRA_REPLACING, false));
    OapsLogger.log("oaps_sdk_download", "  --> " + intent.getData());

    if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
      handlePackageRemoved(context, intent);
    } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(
        action)) {
      handlePackageAdded(context, intent);
    }
  }

  public void handlePackageRemoved(Context context, Intent intent) {
  }

  public void handlePackageAdded(Context context, Intent intent) {
    // The package name is the scheme-specific part of the intent data URI, which is the part after
    // the package: scheme.
    String pkg = intent.getData().getSchemeSpecificPart();

    if (TextUtils.isEmpty(pkg)) return;

    DownloadTaskManager manager = DownloadTaskManager.getInstance();
    DownloadInfo info = manager.get(pkg);
    //刷新安装状态
    if (info != null && DownloadStatus.INSTALLING.index() == info.getStatus()) {
      // Only a record in the INSTALLING state moves forward, and missing records or records in any
      // other state are left alone. The INSTALLED state is set on the result of mergeInfo(null,
      // info), which is then written back with update under the same package key.
      DownloadInfo newInfo = manager.mergeInfo(null, info);
      newInfo.setStatus(DownloadStatus.INSTALLED.index());
      manager.update(pkg, newInfo);
    }
  }
}
