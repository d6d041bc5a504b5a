/*
 * Returns the versionCode of the app's own installed package. If the package manager lookup
 * throws, info stays null and the result is 0.
 */
package com.heytap.common.manager

import android.content.pm.PackageInfo

//<editor-fold desc="versionCode">
internal class ApkInfoVersionCodeClosure2(private val outer: ApkInfo) : () -> Int {
  override fun invoke(): Int {
    var info: PackageInfo? = null
    try {
      info = outer.context.packageManager.getPackageInfo(outer.context.packageName,
        0)

    } catch (e: Throwable) {
      outer.logger?.d("Util", "getVersionCode--Exception")
    }
    return info?.versionCode ?: 0

  }
}
//</editor-fold>
