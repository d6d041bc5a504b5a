/*
 * Tells whether the running app is the package named by PKG, and whether that package is installed
 * on the device.
 */
package com.nearme.play.sdk.xgame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 快游新引擎判断
 */
public class XGameUtil {

  public static final String PKG = "com.heytap.xgame";

  public static boolean isNewEngine(Context context) {
    return PKG.equals(context.getPackageName());
  }

  public static boolean isNewEngineInstalled(Context context) {
    return isPackageInstalled(context, PKG);
  }

  private static boolean isPackageInstalled(Context context, String pkg) {
    PackageManager pkgManager = context.getPackageManager();
    try {
      // getApplicationInfo throws NameNotFoundException when the package is absent, and the catch
      // turns that into false.
      ApplicationInfo applicationInfo = pkgManager.getApplicationInfo(PKG, PackageManager.GET_META_DATA);
      return applicationInfo.packageName.equals(pkg);
    } catch (Exception e) {
      return false;
    }
  }
}
